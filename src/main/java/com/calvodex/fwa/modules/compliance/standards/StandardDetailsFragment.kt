/*
 * Hosts the compliance standard details screen in a ComposeView. onCreate copies the navigation
 * arguments into fields, and onCreateView reads them to build the UI. Inside FWATheme it obtains
 * StandardDetailsViewModel, copies rID and standardName into it, and starts one fetch. It then
 * hands the screen callbacks that open the PDF preview and forward URL clicks.
 */
package com.calvodex.fwa.modules.compliance.standards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.findNavController

import com.calvodex.fwa.modules.common.pdf.PDFPreviewFragment
import com.calvodex.fwa.ui.common.utils.ComposeFunctionalitiesFragment
import com.calvodex.fwa.ui.theme.FWATheme
import com.calvodex.fwa.utils.FWAUtil

class StandardDetailsFragment : ComposeFunctionalitiesFragment() {

    private var isFailClicked : Boolean = false
    /**
     * These lateinit fields are set only when arguments exist, so a fragment created without a
     * bundle fails once onCreateView reads them.
     */
    private lateinit var standardName : String
    private lateinit var rID : String
    private lateinit var displayName : String

    override fun onCreate(savedInstanceState: Bundle?) {

        val bundle = arguments
        if(bundle != null){
            isFailClicked = bundle.getBoolean("is_fail_selected",false)
            // The !! means a missing "standard_name", "rid" or "display_name" key throws here
            // instead of leaving the field uninitialized.
            standardName = bundle.getString("standard_name")!!
            rID = bundle.getString("rid")!!
            displayName = bundle.getString("display_name")!!
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        initComposeFunctionalities(true)

        return ComposeView(requireContext()).apply {

            // Ties the composition's disposal to the view tree's lifecycle rather than to detach,
            // so it lives as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                FWATheme {

                    val composeViewModel: StandardDetailsViewModel = viewModel()
                    // Runs on every recomposition of this block, so the ViewModel's fields always
                    // match this fragment's arguments before the fetch reads rID.
                    composeViewModel.run {
                        rID = this@StandardDetailsFragment.rID
                        standardName = this@StandardDetailsFragment.standardName
                    }

                    // The Unit key runs the fetch once per time this content enters composition; a
                    // recreated view fetches again.
                    LaunchedEffect(Unit){ composeViewModel.fetchComplianceDetails(this@StandardDetailsFragment.standardName) }

                    StandardDetailsScreen(viewModel = composeViewModel,this@StandardDetailsFragment::setInteractionListenerCallback,
                        {
                            PDFPreviewFragment.navigate2PDFPreviewPage(findNavController(),it)
                        },
                        isFailClicked,
                        displayName,{
                            // The safe call skips URL clicks when no callback has been registered.
                            FWAUtil.callback?.urlClicked(it)
                        },toolbarUtil)
                }
            }
        }
    }
}
