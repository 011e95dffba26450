/*
 * Shows a PDF report inside Compose, either from a file already on the device or from a report
 * that a view model downloads first. Both entry points end in PDFPreview, which renders the file
 * with PDFReader and overlays floating buttons to save it to Downloads, email it, open it in
 * another app, or jump back to the first page. The preview and its buttons share one
 * PDFReaderState, whose zoom scale, controls flag and list scroll position decide which buttons
 * are visible. The download overload drives its screen from the view model's downloadState and
 * downloadedBytes, and clears the download and cache when it leaves composition. openPdfFile hands
 * the file to other apps through a FileProvider content URI.
 */
package com.calvodex.itom_common.modules.common.pdfviewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvodex.itom_common.R
import com.calvodex.itom_common.modules.common.pdfviewer.component.PDFReader
import com.calvodex.itom_common.modules.common.pdfviewer.component.PDFReaderState
import com.calvodex.itom_common.modules.common.pdfviewer.model.PDFReportAPIRequestData
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator
import com.calvodex.mes_utils.common.components.mes_page.MESToolbar
import com.calvodex.mes_utils.ui.theme.MESColors
import java.io.File
import kotlinx.coroutines.launch


/**
 * Entry point for a local file path; if FileUtils cannot produce an openable file, it shows an
 * error section whose button calls onBackPressed instead of the preview.
 */
@Composable
fun PDFReportViewer(filePath: String, onBackPressed: () -> Unit) {
    val context = LocalContext.current
    // Keyed on filePath, so the file lookup runs again only when the path changes, not on every
    // recomposition.
    val openableFile = remember(filePath) {
        FileUtils.getOpenableFileOrNull(context, filePath)
    }
    Box(modifier = Modifier
        .fillMaxSize(), contentAlignment = Alignment.Center) {
        if (openableFile != null) {
            PDFPreview(openableFile, onBackPressed)
        } else {
            // No API call is involved here, so the expired-session callback is an empty lambda and
            // the button only navigates back.
            MESErrorSection(
                errorMessage = "File not found or unable to open the file.",
                buttonText = stringResource(R.string.go_back),
                apiExpiredCallback = {},
                onRefresh = { onBackPressed() }
            )
        }
    }
}

/**
 * Entry point for a server-generated report; viewModel() by default returns the instance scoped to
 * the nearest ViewModelStoreOwner, so the download state survives recomposition.
 */
@Composable
fun PDFReportViewer(
    apiData: PDFReportAPIRequestData,
    closePreview: () -> Unit,
    viewModel: PDFViewerViewModel = viewModel()
) {
    val context = LocalContext.current
    val downloadState = viewModel.downloadState
    val downloadedBytes = viewModel.downloadedBytes

    // Keyed on Unit, so the download starts once each time this composable enters composition, not
    // on recomposition.
    LaunchedEffect(Unit) {
        viewModel.downloadReport(context, apiData)
    }

    // When the viewer leaves composition, the unfinished download is cancelled first and then the
    // cached report files are deleted.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.cancelDownload()
            FileUtils.deleteCache(context)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        MESToolbar(
            title = apiData.reportName,
            subtitle = apiData.moduleName,
            navigationIcon = Icons.Default.Close,
            onBackClick = closePreview
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // A null state means no request has reported anything yet, and the box stays empty.
            when (val result = downloadState.value) {
                is APIResultWrapper.Loading -> {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        MESProgressIndicator()
                        Spacer(Modifier.height(16.dp))
                        // A null byte count is treated as -1, so both null and 0 show
                        // "Generating..."; once bytes arrive, for example 2048, the label becomes
                        // "Loading..." followed by FileUtils' formatting of 2048.
                        Text(
                            if ((downloadedBytes.value ?: -1) > 0) {
                                "Loading... (${FileUtils.bytesToFormattedSpeed(downloadedBytes.value!!.toLong())})"
                            } else {
                                "Generating... "
                            },
                            color = MESColors.textPrimary,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                is APIResultWrapper.Success -> {
                    // The success payload is the downloaded File, which is handed to the same
                    // preview the local-path overload uses.
                    PDFPreview((downloadState.value as APIResultWrapper.Success<File>).data, closePreview)
                }

                is APIResultWrapper.Error -> {
                    // The error text comes straight from the wrapper's message, and the button
                    // closes the preview rather than retrying.
                    MESErrorSection(
                        errorMessage = result.message,
                        buttonText = "Go Back",
                        apiExpiredCallback = {},
                        onRefresh = { closePreview() }
                    )
                }

                null -> {}
            }
        }
    }
}

/**
 * Lays out the reader with its floating action buttons, or an error section when the file no
 * longer exists on disk; file.exists() is checked again on every recomposition.
 */
@Composable
private fun PDFPreview(file: File, closePreview: () -> Unit) {
    val showPreview = file.exists()
    // Remembered without a key, so this state keeps the file it was first built with for as long
    // as PDFPreview stays in composition.
    val pdfReaderState = remember { PDFReaderState(file) }

    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The host context must be an Activity, since the download action passes it to
    // copyFile2DownloadsDirectory; any other context type makes this cast throw.
    val activity = context as Activity

    // Exact equality with 1f, so any zoom level other than 1 hides every action button.
    val isZoomedOut = pdfReaderState.scale.value == 1f
    val showControls = pdfReaderState.controlsVisible

    // derivedStateOf means readers recompose only when the at-top flag flips, not on every change
    // in scroll offset; the list is at the top only at item 0 with offset 0.
    val isAtTop by remember {
        derivedStateOf {
            pdfReaderState.lazyListState.firstVisibleItemIndex == 0 &&
                    pdfReaderState.lazyListState.firstVisibleItemScrollOffset == 0
        }
    }

    val snackBarHostState = remember { SnackbarHostState() }

    // Restarts whenever the scroll-in-progress flag changes, and hides the controls as soon as a
    // scroll begins.
    LaunchedEffect(pdfReaderState.lazyListState.isScrollInProgress) {
        if (pdfReaderState.lazyListState.isScrollInProgress) {
            pdfReaderState.hideControls()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackBarHostState) },
        floatingActionButton = {
            if (showPreview) {
                // The row spans the floating-action-button slot, with a 35 dp start inset; the
                // weighted spacer below pushes the scroll-to-top button to the far end.
                Row(
                    modifier = Modifier
                        .padding(start = 35.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    AnimatedVisibility(
                        visible = isZoomedOut && showControls,
                        enter = scaleIn(),
                        exit = scaleOut()
                    ) {
                        // The copy runs in a coroutine, and its Boolean result picks both the
                        // snackbar text and its duration, so a failure message stays on screen
                        // longer than a success message.
                        FloatingActionButton(
                            onClick = {
                                coroutineScope.launch {
                                    val file = FileUtils.copyFile2DownloadsDirectory(activity, file)
                                    snackBarHostState.showSnackbar(
                                        message = if (file) "Report Downloaded" else "Failed to Download Report",
                                        duration = if (file) SnackbarDuration.Short else SnackbarDuration.Long
                                    )
                                }
                            },
                            modifier = Modifier.size(40.dp),
                            containerColor = MESColors.themeButton1,
                            contentColor = MESColors.textWhite
                        ) {
                            Icon(
                                imageVector = Icons.Default.Download,
                                contentDescription = null,
                                tint = MESColors.textWhite,
                                modifier = Modifier.size(25.dp)
                            )
                        }
                    }

                    AnimatedVisibility(
                        visible = isZoomedOut && showControls,
                        enter = scaleIn(),
                        exit = scaleOut()
                    ) {
                        // Passes the same file to FileUtils to be sent as an email attachment.
                        FloatingActionButton(
                            onClick = { FileUtils.sendFileAsAttachment(context, file) },
                            modifier = Modifier.size(40.dp),
                            containerColor = MESColors.themeButton1,
                            contentColor = MESColors.textWhite
                        ) {
                            Icon(
                                imageVector = Icons.Default.Email,
                                contentDescription = null,
                                tint = MESColors.textWhite,
                                modifier = Modifier.size(25.dp)
                            )
                        }
                    }

                    AnimatedVisibility(
                        visible = isZoomedOut && showControls,
                        enter = scaleIn(),
                        exit = scaleOut()
                    ) {
                        // Hands the file to an external viewer through openPdfFile.
                        FloatingActionButton(
                            onClick = { openPdfFile(context, file) },
                            modifier = Modifier.size(40.dp),
                            containerColor = MESColors.themeButton1,
                            contentColor = MESColors.textWhite
                        ) {
                            Icon(
                                imageVector = Icons.Default.OpenInNew,
                                contentDescription = null,
                                tint = MESColors.textWhite,
                                modifier = Modifier.size(25.dp)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // Unlike the other three buttons, this one also requires the list to be
                    // scrolled away from the top.
                    AnimatedVisibility(
                        visible = isZoomedOut && !isAtTop && showControls,
                        enter = scaleIn(),
                        exit = scaleOut()
                    ) {
                        FloatingActionButton(
                            onClick = {
                                coroutineScope.launch {
                                    // scrollToItem jumps to the first page without animation.
                                    pdfReaderState.lazyListState.scrollToItem(0)
                                }
                            },
                            modifier = Modifier.size(40.dp),
                            containerColor = MESColors.themeButton1,
                            contentColor = MESColors.textWhite
                        ) {
                            Icon(
                                imageVector = Icons.Default.ArrowUpward,
                                contentDescription = null,
                                tint = MESColors.textWhite,
                                modifier = Modifier.size(25.dp)
                            )
                        }
                    }
                }
            }
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { _ ->
        if (showPreview) {
            // The reader gets the same state object the buttons read, so zooming or scrolling here
            // changes which buttons are visible.
            PDFReader(
                modifier = Modifier.fillMaxSize(),
                pdfReaderState = pdfReaderState
            )
        } else {
            // Reached when the file has disappeared after the preview was opened.
            MESErrorSection(
                errorMessage = "File not found or unable to open the file.",
                buttonText = "Go Back",
                apiExpiredCallback = {},
                onRefresh = { closePreview() }
            )
        }
    }
}

/**
 * Builds a content URI under the authority "<packageName>.reports.provider"; a FileProvider with
 * that authority must be declared and must cover the file's directory, or getUriForFile throws
 * before the try block is reached.
 */
private fun openPdfFile(context: Context, file: File) {

    val uri = FileProvider.getUriForFile(
        /* context = */ context,
        /* authority = */ "${context.packageName}.reports.provider",
        /* file = */ file
    )

    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, "application/pdf")
        // Assigning flags replaces any existing flags, and NEW_TASK lets the intent start from a
        // non-Activity context; the read grant is added afterwards so it is not overwritten.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Lets the chosen app read the content URI without holding storage permission.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    try {
        // Always shows a chooser titled "Open with"; if starting it fails, for example because no
        // app can handle the intent, a long toast is shown instead of crashing.
        context.startActivity(
            Intent.createChooser(intent, "Open with")
        )
    } catch (e: Exception) {
        Toast.makeText(context, "Couldn't open file.", Toast.LENGTH_LONG).show()
    }
}


/**
 * Builds a top bar titled from uiState.title with back navigation and three icon actions, each
 * forwarding its click to the lambda passed in.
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
    // The click is forwarded unchanged, and the icon has no content description.
    FloatingActionButton(onClick = onClick) {
        Icon(
            imageVector = Icons.Default.ArrowUpward,
            contentDescription = null
        )
    }
}
