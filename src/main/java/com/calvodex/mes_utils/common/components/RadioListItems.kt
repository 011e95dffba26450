package com.calvodex.mes_utils.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * [RadioListItem] used to display options for single selection from list of options.
 *
 * @param text Displayed text in left side of this item.
 * @param selected Whether this item is selected or not.
 * @param indication Indication to be shown when clicked, can be null to show no indication.
 * @param contentPadding item padding. Default value is PaddingValues(start = 15.dp, top = 11.dp, end = 15.dp, bottom = 11.dp)
 * @param radioEndPadding End padding of radio button, which adjust the gap between text and radio. Default value is 10.dp
 * @param onClick Callback to invoke on user click
 */
@Composable
fun RadioListItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    indication: Indication? = ripple(true),
    contentPadding: PaddingValues = PaddingValues(start = 15.dp, top = 11.dp, end = 15.dp, bottom = 11.dp),
    radioEndPadding: Dp = 10.dp,
    onClick: () -> Unit,
) {
    // Remembered so the same interaction source survives recomposition; a new one each time would
    // drop an in-progress ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // clickable comes before padding, so the touch target and ripple cover the whole padded row,
    // not just the radio and text.
    Row(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = indication, onClick = onClick)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The radio is described by the item's own text, so accessibility services announce the
        // option label.
        MESRadioButton(
            modifier = Modifier.padding(end = radioEndPadding),
            selected = selected,
            contentDescription = text,
        )

        // Colour and weight switch together with the radio tint, so the selected option stands out
        // in both icon and label.
        Text(
            text = text,
            color = if (selected) MESColors.themeButton1 else MESColors.textPrimary,
            fontFamily = if (selected) MESTypography.fontFamilyRobotoMedium else MESTypography.fontFamilyRobotoRegular,
        )
    }
}

/**
 * [CheckBoxListItem] used to provide multiple select options with indication to user about what is being selected currently.
 *
 * One alignment is appropriate between RadioButton and CheckBox. So this [CheckBoxListItem] is designed to suit with [RadioListItem].
 * By default this function uses ripple indication.
 *
 * **Note:** To get a good visual satisfactory result, use same vertical padding (top, bottom) between this and [RadioListItem].
 * Horizontal padding (start, end) no need be same.
 *
 * @param text Displayed text in left side of this item.
 * @param checked Whether this item is checked or not
 * @param onClick callback invoked when this item is clicked.
 */
@Composable
fun CheckBoxListItem(modifier: Modifier = Modifier, text: String, checked: Boolean, onClick: (Boolean) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // The bounded ripple stays inside the row's bounds.
    val indication = ripple(true)

    // clickable precedes padding here too, so the full padded row responds to touch and shows the
    // ripple.
    Row(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = indication, onClick = { onClick(!checked) })
            .padding(horizontal = 15.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // No contentDescription is passed, so the check box icon is left undescribed and only the
        // Text carries the label.
        MESCheckBox(
            modifier = Modifier.padding(end = 10.dp),
            checked = checked,
        )

        // Uses the same colour and weight rule as RadioListItem, so both item types look alike
        // when active.
        Text(
            text = text,
            color = if (checked) MESColors.themeButton1 else MESColors.textPrimary,
            fontFamily = if (checked) MESTypography.fontFamilyRobotoMedium else MESTypography.fontFamilyRobotoRegular,
        )
    }
}

/**
 * The Radio button used in this app.
 *
 * - If selected, will display [R.drawable.common_ic_radio_selected].
 * - If not selected, will display [R.drawable.common_ic_radio_unselected] (The ring like).
 *
 * @param contentDescription Content description to be used for accessibility.
 */
@Composable
fun MESRadioButton(modifier: Modifier = Modifier, selected: Boolean, contentDescription: String? = null) {
    // The icon is sized in sp and converted with the current density, so it follows the user's
    // font scale. For example, 24.sp is 36.dp at font scale 1.5, which keeps it in proportion to
    // the text.
    val density = LocalDensity.current

    Icon(
        painter = painterResource(if (!selected) R.drawable.common_ic_radio_unselected else R.drawable.common_ic_radio_selected),
        contentDescription = contentDescription,
        modifier = modifier.size(with(density) { 24.sp.toDp() }),
        tint = if (!selected) MESColors.textDisabled else MESColors.themeButton1,
    )
}

/**
 * The Check box used in this app.
 *
 * @param checked (In Boolean) Flag to indicate the selection status of this item.
 *  - If true, [R.drawable.ic_check_box_filled] is used as the check box icon, which is displayed in [MESColors.themeButton1] color.
 *  - If false, [R.drawable.ic_check_box] is used as the check box icon, which is displayed in [MESColors.textDisabled] color.
 *
 * @param contentDescription text used by accessibility services to describe what this button represents.
 *  This should always be provided unless button is not clickable, because not all the users use the accessibility services.
 *  Default is null - So it is better to provide value for it.
 *
 * @param tint [Color] to be used for this Checkbox icon
 */
@Composable
fun MESCheckBox(modifier: Modifier = Modifier, checked: Boolean, contentDescription: String? = null, tint: Color = if (!checked) MESColors.textDisabled else MESColors.themeButton1) {
    // The size is taken in sp for the same reason as the radio, so both icons scale with the font
    // and stay aligned across the two item types.
    val density = LocalDensity.current

    Icon(
        painter = painterResource(id = if (!checked) R.drawable.ic_check_box else R.drawable.ic_check_box_filled),
        contentDescription = contentDescription,
        modifier = modifier.size(with(density) { 24.sp.toDp() }),
        tint = tint,
    )
}

// region Previews
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun RadioListItemsPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RadioListItem(modifier = Modifier.fillMaxWidth(), text = "Sophos XG", selected = true, onClick = {})
        // The long label wraps to two lines, showing that the radio stays vertically centred
        // against multi-line text.
        RadioListItem(
            modifier = Modifier.fillMaxWidth(),
            text = "Select a item in the list with long text that comes in two lines.",
            selected = false,
            onClick = {},
        )
        RadioListItem(modifier = Modifier.fillMaxWidth(), text = "FirePower", selected = false, onClick = {})
        CheckBoxListItem(modifier = Modifier.fillMaxWidth(), text = "Total Rules", checked = true, onClick = {})
        CheckBoxListItem(modifier = Modifier.fillMaxWidth(), text = "Total Rules", checked = false, onClick = {})
    }
}
// endregion
