/*
 * Draws one clickable list entry for an object: the name on the first line, then a row holding the
 * type and, when present, the device name. The caller supplies the model, the enabled flag and the
 * click handler, and the preview renders one sample entry on a surface-coloured background.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.modules.rule_management.overview.model.ObjectDetailsModel
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

import org.json.JSONObject

@Composable
fun ObjectDetailsItem(
    objectDetailsItemModel: ObjectDetailsModel.ObjectDetailsItemModel,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onClick: () -> Unit
) {

    // The caller's modifier is applied first. Because clickable comes before the padding, the
    // whole padded area responds to taps, and taps do nothing while enabled is false.
    Column(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .fillMaxWidth()
            .padding(horizontal = 15.dp)
            .padding(top = 12.dp, bottom = 15.dp)
    ) {

        //object name
        Text(
            modifier = Modifier
                .padding(end = 15.dp)
                .fillMaxWidth(),
            text = objectDetailsItemModel.objectName,
            fontFamily = FWATypography.fontFamilyRobotoMedium,
            color = FWAColors.textPrimary,
            fontSize = 16.sp,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
        )

        // The type text takes weight 1f, so it fills whatever width the device name leaves and
        // pushes the device name to the right edge. When there is no device name, the type fills
        // the whole row.
        Row(modifier = Modifier.padding(top = 8.dp)) {

            //object type
            Text(
                text = objectDetailsItemModel.objectType,
                fontFamily = FWATypography.fontFamilyRobotoRegular,
                color = FWAColors.textSecondary,
                fontSize = 14.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 15.dp)
            )

            //device name
            objectDetailsItemModel.deviceName?.let {
                // This text is drawn only when deviceName is non-null, and it is sized to its
                // content rather than weighted.
                Text(
                    text = it,
                    fontFamily = FWATypography.fontFamilyRobotoRegular,
                    color = FWAColors.textSecondary,
                    fontSize = 14.sp
                )
            }
        }
    }

}

@Preview(showSystemUi = true)
@Composable
fun ObjectDetailsItemPreview() {
    Column(
        Modifier.background(MaterialTheme.colorScheme.surface)
    ) {
        // The model is built from positional arguments with an empty JSONObject, and the trailing
        // empty lambda serves as onClick.
        ObjectDetailsItem(
            objectDetailsItemModel = ObjectDetailsModel.ObjectDetailsItemModel(
                "CISCO PIX",
                "Object Name",
                "Object Type",
                JSONObject()
            ),
            enabled = true,
        ) {}
    }

}
