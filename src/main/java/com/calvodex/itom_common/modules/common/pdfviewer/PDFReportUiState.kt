package com.calvodex.itom_common.modules.common.pdfviewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar

/** What the PDF screen's app bar shows. */
data class PDFReportUiState(val title: String)

/** The app bar of the shared itom screens: [header], a back arrow when [showBack], and [actions]. */
@Composable
fun ITOMAppBar(header: String, showBack: Boolean, goBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    MESToolbar(
        title = header,
        navigationIcon = if (showBack) MESToolbar.backIcon else null,
        onBackClick = goBack,
        actions = actions
    )
}
