package com.calvodex.itom_common.modules.common.pdfviewer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calvodex.itom_common.R

/**
 * Top bar for the PDF screen, titled from uiState.title. Each action only calls back to its
 * caller, which performs the download, share or open-in work.
 */
@Composable
private fun PdfAppBar(
    uiState: PDFReportUiState,
    backClicker: () -> Unit,
    downloadClicker: () -> Unit,
    shareClicker: () -> Unit,
    openInClicker: () -> Unit
) {
    ITOMAppBar(
        header = uiState.title,
        showBack = true,
        goBack = backClicker,
        actions = {
            IconButton(onClick = downloadClicker) {
                Icon(
                    painter = painterResource(R.drawable.ic_file_download),
                    contentDescription = null
                )
            }
            IconButton(onClick = shareClicker) {
                Icon(
                    painter = painterResource(R.drawable.common_ic_share),
                    contentDescription = null
                )
            }
            IconButton(onClick = openInClicker) {
                // The auto-mirrored icon flips horizontally in right-to-left layouts; the drawable
                // icons above do not.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                    contentDescription = null
                )
            }
        }
    )
}

// Scrolls the document back to the first page.
@Composable
private fun ScrollToTopButton(onClick: () -> Unit) {
    FloatingActionButton(onClick = onClick) {
        Icon(
            imageVector = Icons.Default.ArrowUpward,
            contentDescription = null
        )
    }
}
