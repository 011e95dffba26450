package com.calvodex.opm.android.fragments.testMonitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.calvodex.opm.R

class MonitorList : Fragment() {
    /**
     * Assigned only in newInstance and read in onCreateView, so this fragment must be built
     * through newInstance before its view is created.
     */
    lateinit var viewModel: ToolMonitorViewModel

    companion object {
        fun newInstance(viewModel: ToolMonitorViewModel) : MonitorList {
            return MonitorList().apply {
                this.viewModel = viewModel
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built with requireContext, so it can only be created while the fragment is
        // attached.
        return ComposeView(requireContext()).apply {
            setContent {
                val searchWidgetState = viewModel.searchWidgetState
                val searchTextState = viewModel.searchTextState
                // Collected as state so that a change in the load state or the list recomposes
                // this content.
                val currentState = viewModel.currentState.collectAsState()
                val monitorList = viewModel.monitorList.collectAsState()
                // Remembered so the menu value, starting at 0, survives recomposition. It is
                // handed to the app bar, which can change it.
                val isMenuVisible = remember { mutableStateOf(0) }

                // Load the monitors while none is selected yet
                if (viewModel.selectedMonitor.isEmpty()) {
                    viewModel.getMonitorList()
                }

                // Typing updates both the field text and the search query. Closing the search
                // clears the text, closes the widget and sets the query to null, so the search
                // field and the list filter stay in step.
                Scaffold(
                    topBar = {
                        MainAppBar(
                            searchWidgetState = searchWidgetState.value,
                            searchTextState = searchTextState.value,
                            onTextChange = {viewModel.updateSearchTextState(it)
                                viewModel.setSearchQuery(it)
                                           },
                            onCloseClicked = {
                                viewModel.updateSearchTextState("")
                                viewModel.updateSearchWidgetState(newValue = SearchWidgetState.CLOSED)
                                viewModel.setSearchQuery(null)
                                             },
                            onSearchTriggered = {
                                viewModel.updateSearchWidgetState(SearchWidgetState.OPENED)
                            },
                            requireActivity(),
                            stringResource = context
                                .getString(R.string.tools_select_a_monitor),
                            stringResource(id = R.string.common_search_hint_text),
                            viewModel = viewModel,
                            isToolsMenuVisible = isMenuVisible,
                            pullToRefreshState = null,
                            pullToRefreshListState = null,
                            currentState.value,
                            monitorList.value,
                            pageTitle = "Monitor"
                        )
                    }
                ) {
                    // Takes the Scaffold's inner padding so the content is laid out below the top
                    // bar.
                    Column(
                        Modifier
                            .background(colorResource(id = R.color.white))
                            .padding(it)
                            .fillMaxSize()
                    ) {
                        // Each ApiResult value has its own branch. The three failure states all
                        // retry through getMonitorList. Only ERROR shows the view model's message;
                        // the others show a fixed string.
                        when (currentState.value) {
                            ToolMonitorViewModel.ApiResult.SUCCESS -> {
                                MonitorListScreen(
                                    viewModel,
                                    monitorList.value,
                                    requireActivity()
                                )
                            }

                            ToolMonitorViewModel.ApiResult.LOADING -> {
                                ShowLoadingScreen()
                            }

                            ToolMonitorViewModel.ApiResult.NO_INTERNET -> {
                                ErrorScreen(stringResource(R.string.tools_noNetwork)) { viewModel.getMonitorList() }
                            }

                            ToolMonitorViewModel.ApiResult.ERROR -> {
                                ErrorScreen(viewModel.monitorError.value) { viewModel.getMonitorList() }
                            }

                            ToolMonitorViewModel.ApiResult.TIMEOUT -> {
                                ErrorScreen(stringResource(id = R.string.request_timeout)) { viewModel.getMonitorList() }
                            }
                        }
                    }
                }
            }
        }
    }

}
