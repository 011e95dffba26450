package com.calvodex.pushnotification.rundiagnosis

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R

/**
 * Closing note of the diagnosis, shown once every step passed or only warned.
 */
@Composable
internal fun NotificationNoteContent() {
    Column(modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)) {
        Text(
            text = stringResource(R.string.successMessage1),
            color = colorResource(R.color.text_primary),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
        Text(
            text = stringResource(R.string.successMessage2),
            modifier = Modifier.padding(top = 5.dp),
            color = colorResource(R.color.text_secondary),
            fontSize = 13.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular))
        )
    }
}
