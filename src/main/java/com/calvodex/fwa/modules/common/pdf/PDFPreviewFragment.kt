package com.calvodex.fwa.modules.common.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.calvodex.fwa.R
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.utils.ui_utils.AnimationUtils
import com.calvodex.itom_common.modules.common.pdfviewer.PDFReportViewer
import com.calvodex.itom_common.modules.common.pdfviewer.model.PDFReportAPIRequestData

/** A generated PDF report: downloads it as the request data says and shows it (the shared viewer). */
class PDFPreviewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val apiData = PDFReportAPIRequestData.fromBundle(requireArguments())!!
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                FWATheme {
                    PDFReportViewer(apiData = apiData, closePreview = { findNavController().navigateUp() })
                }
            }
        }
    }

    companion object {
        fun navigate2PDFPreviewPage(navController: NavController, data: PDFReportAPIRequestData) {
            navController.navigate(R.id.pdfPreviewFragment, PDFReportAPIRequestData.toBundle(data), AnimationUtils.getDefaultNavOptions())
        }
    }
}
