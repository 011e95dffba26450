package com.calvodex.mes_utils.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Picks the light or the dark shade by the current (app or system) night mode. */
@Composable
private fun shade(light: Long, dark: Long) = Color(if (isSystemInDarkTheme()) dark else light)

/** Colours shared by the Compose screens of the libraries (text, tints, theme buttons, severities). */
object MESColors {
    val textPrimary: Color @Composable get() = shade(0xFF1F1F24, 0xFFE8E8EA)
    val textSecondary: Color @Composable get() = shade(0xFF4F525A, 0xFFB9BCC2)
    val textTertiary: Color @Composable get() = shade(0xFF7A7E87, 0xFF8E929A)
    val textDisabled: Color @Composable get() = shade(0xFFC4C7CC, 0xFF5A5D63)
    val textEmphasis: Color @Composable get() = shade(0xFF000000, 0xFFFFFFFF)
    val textWhite: Color @Composable get() = Color.White
    val textColorDynamic: Color @Composable get() = shade(0xFF000000, 0xFFFFFFFF)
    val themeActionBar: Color @Composable get() = shade(0xFF1565C0, 0xFF1E1F24)
    val themeText: Color @Composable get() = Color.White
    val themeButton1: Color @Composable get() = shade(0xFF1A73E8, 0xFF5B9CF0)
    val themeButton3: Color @Composable get() = shade(0xFFEEF2F8, 0xFF2C2F36)
    val themeTextbox: Color @Composable get() = shade(0xFFE3EEFD, 0xFF26344A)
    val tintSurface: Color @Composable get() = shade(0xFFFFFFFF, 0xFF16171B)
    val tintGrey: Color @Composable get() = shade(0xFFE4E6EA, 0xFF33363D)
    val tintLightGrey: Color @Composable get() = shade(0xFFF4F5F7, 0xFF23252A)
    val tintNotes: Color @Composable get() = shade(0xFFFFF8DC, 0xFF3A3626)
    val moduleColor: Color @Composable get() = shade(0xFF1565C0, 0xFF5B9CF0)
    val severityClear: Color @Composable get() = Color(0xFF3BB54A)
    val dashboardIndianRed: Color @Composable get() = Color(0xFFCD5C5C)
    val dashboardSunsetOrange: Color @Composable get() = Color(0xFFFD5E53)
}

/** Text styles and font families of the libraries' Compose screens (Roboto is the platform sans). */
object MESTypography {
    val fontFamilyRobotoRegular: FontFamily = FontFamily.SansSerif
    val fontFamilyRobotoMedium: FontFamily = FontFamily.SansSerif
    val fontFamilyRobotoRegularItalic: FontFamily = FontFamily.SansSerif

    val titleTextStyle = TextStyle(fontFamily = fontFamilyRobotoMedium, fontWeight = FontWeight.Medium, fontSize = 16.sp)
    val subtitleTextStyle = TextStyle(fontFamily = fontFamilyRobotoRegular, fontSize = 13.sp)
    val contentTextStyle = TextStyle(fontFamily = fontFamilyRobotoRegular, fontSize = 14.sp)
    val buttonTextStyle = TextStyle(fontFamily = fontFamilyRobotoMedium, fontWeight = FontWeight.Medium, fontSize = 14.sp)
    val hintTextStyle = TextStyle(fontFamily = fontFamilyRobotoRegularItalic, fontStyle = FontStyle.Italic, fontSize = 13.sp)

    /** The Material typography of the app theme: Roboto throughout. */
    val typography = Typography().run {
        copy(
            titleLarge = titleLarge.copy(fontFamily = fontFamilyRobotoMedium),
            titleMedium = titleMedium.copy(fontFamily = fontFamilyRobotoMedium),
            bodyLarge = bodyLarge.copy(fontFamily = fontFamilyRobotoRegular),
            bodyMedium = bodyMedium.copy(fontFamily = fontFamilyRobotoRegular),
            bodySmall = bodySmall.copy(fontFamily = fontFamilyRobotoRegular),
            labelLarge = labelLarge.copy(fontFamily = fontFamilyRobotoMedium),
        )
    }
}

object MESDimen {
    val contentPadding = 15.dp
    val dialogPadding = 25.dp
}
