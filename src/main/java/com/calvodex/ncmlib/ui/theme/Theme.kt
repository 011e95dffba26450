package com.calvodex.ncmlib.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R

/** Material theme of the library screens, light or dark after the system setting. */
@Composable
fun MENCMTheme(content: @Composable () -> Unit) {
    val colors = if (isSystemInDarkTheme()) {
        darkColors(primary = colorResource(R.color.fill_button_color), background = colorResource(R.color.app_background), surface = colorResource(R.color.app_background))
    } else {
        lightColors(primary = colorResource(R.color.fill_button_color), background = colorResource(R.color.app_background), surface = colorResource(R.color.app_background))
    }
    MaterialTheme(colors = colors, content = content)
}

object NCMTypography {
    val fontFamilyRobotoMedium = FontFamily(Font(R.font.roboto_medium))
    val fontFamilyRobotoRegular = FontFamily(Font(R.font.roboto_regular))
    val titleTextStyle16 = TextStyle(fontSize = 16.sp, fontFamily = fontFamilyRobotoMedium)
}

/** Colour of a severity given as its code ("1".."4") or its label (Low .. Critical). */
fun getSeverityColor(severity: String): Color = when (severity.lowercase()) {
    "4", "critical" -> Color(0xFFD32F2F)
    "3", "important", "high" -> Color(0xFFF57C00)
    "2", "moderate", "medium" -> Color(0xFFFBC02D)
    "1", "low" -> Color(0xFF388E3C)
    else -> Color.Gray
}
