package com.calvodex.fwa.ui.theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/** Colours of the firewall screens: the shared MES palette plus the firewall's own. */
object FWAColors {
    val textPrimary: Color @Composable get() = MESColors.textPrimary
    val textSecondary: Color @Composable get() = MESColors.textSecondary
    val textTertiary: Color @Composable get() = MESColors.textTertiary
    val textDisabled: Color @Composable get() = MESColors.textDisabled
    val textGreen: Color @Composable get() = Color(0xFF2E9E4F)
    val textRed: Color @Composable get() = Color(0xFFE0443E)
    val textYellow: Color @Composable get() = Color(0xFFD99A00)
    val themeButton1: Color @Composable get() = MESColors.themeButton1
    val themeButton3: Color @Composable get() = MESColors.themeButton3
    val themeText: Color @Composable get() = MESColors.themeText
    val themeTextbox: Color @Composable get() = MESColors.themeTextbox
    val tintGrey: Color @Composable get() = MESColors.tintGrey
    val tintLightGrey: Color @Composable get() = MESColors.tintLightGrey
    val tintSurface: Color @Composable get() = MESColors.tintSurface
    val dashboardVeryLightBlue: Color @Composable get() = Color(0xFFDCEBFB)
    val severityClear: Color @Composable get() = Color(0xFF45BD7F)
    val severityTrouble: Color @Composable get() = Color(0xFFFAAD5A)
    val severityCritical: Color @Composable get() = Color(0xFFFB5A57)
    val warning: Color @Composable get() = Color(0xFFFAAD5A)
    val success: Color @Composable get() = Color(0xFF45BD7F)
}

/** Text styles of the firewall screens. */
object FWATypography {
    val fontFamilyRobotoRegular = MESTypography.fontFamilyRobotoRegular
    val fontFamilyRobotoMedium = MESTypography.fontFamilyRobotoMedium
    val fontFamilyRobotoRegularItalic = MESTypography.fontFamilyRobotoRegularItalic
    val titleTextStyle = MESTypography.titleTextStyle
    val subtitleTextStyle = MESTypography.subtitleTextStyle
    val contentTextStyle = MESTypography.contentTextStyle
    val contentIncreasedLineHeightTextStyle: TextStyle = MESTypography.contentTextStyle.copy(lineHeight = 21.sp)
    val buttonTextStyle = MESTypography.buttonTextStyle
}

/** The Material theme of the firewall's Compose screens. */
@Composable
fun FWATheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = MESColors.themeActionBar,
            onPrimary = MESColors.themeText,
            secondary = MESColors.themeButton1,
            background = MESColors.tintSurface,
            onBackground = MESColors.textPrimary,
            surface = MESColors.tintSurface,
            onSurface = MESColors.textPrimary,
        ),
        typography = MESTypography.typography
    ) {
        CompositionLocalProvider(
            LocalTextSelectionColors provides TextSelectionColors(MESColors.themeButton1, MESColors.themeButton1.copy(alpha = 0.4f)),
            content = content
        )
    }
}
