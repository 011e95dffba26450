package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.fragments.BaseFragment
import com.calvodex.opm.android.fragments.testMonitor.ErrorScreen
import com.calvodex.opm.android.fragments.testMonitor.SearchWidgetState
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

class NetworkPathList : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to this fragment, so the list and search state outlive configuration changes.
        val networkPathListViewModel: NetworkPathListViewModel by viewModels()
        val searchWidgetState = networkPathListViewModel.searchWidgetState
        // The host must be a SliderBaseActivity with an action bar. Otherwise the cast or the !!
        // throws before any view is built.
        val supportActionBar = (requireActivity() as SliderBaseActivity).supportActionBar!!
        // The bar stays hidden while this screen shows, because MainAppBar draws the top bar
        // instead. Every way out of the screen has to show it again.
        supportActionBar.hide()
        (requireActivity() as SliderBaseActivity).hideDrawer()


        // Bound to viewLifecycleOwner, so the callback is removed with this view. While search is
        // open, Back only closes it and clears the text and query. Otherwise it pops this fragment
        // and brings back the action bar hidden above.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (searchWidgetState.value == SearchWidgetState.OPENED) {
                networkPathListViewModel.run {
                    updateSearchTextState("")
                    updateSearchWidgetState(SearchWidgetState.CLOSED)
                    searchQuery = null
                }
            } else {
                requireActivity().supportFragmentManager.popBackStack()
                // Undoes the hide done when the view was created, so the previous screen gets its
                // action bar back.
                supportActionBar.show()
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                val networkPathListStateFlow = networkPathListViewModel.networkPathList.collectAsState()
                val searchTextState = networkPathListViewModel.searchTextState
                val snackbarHostState = remember { SnackbarHostState() }
                val searchQuery = remember { mutableStateOf("") }
                val currentState = networkPathListViewModel.currentState.collectAsState()

                val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
                val bottomInset = WindowInsets.navigationBars

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Fills the area under the status bar with the action bar colour, so the top
                    // bar appears to extend to the screen edge.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(topInset)
                            .background(colorResource(id = R.color.home_actionbar))
                    )
                    // Insets by the navigation bar so the content and its bottom rows are not
                    // drawn behind it.
                    Scaffold(
                        modifier = Modifier.windowInsetsPadding(bottomInset),
                        topBar = {
                            MainAppBar(
                                searchWidgetState.value,
                                searchTextState.value,
                                { networkPathListViewModel.run { updateSearchTextState(it); this.searchQuery = it } },
                                {
                                    // Closing search resets the text, the widget state and the
                                    // query together, matching the Back handling. Leaving
                                    // searchQuery set would keep the list filtered after the field
                                    // closes.
                                    networkPathListViewModel.run {
                                        updateSearchTextState("")
                                        updateSearchWidgetState(SearchWidgetState.CLOSED)
                                        this.searchQuery = null
                                    }
                                },
                                {
                                    // The analytics event is logged each time search is opened,
                                    // not once per query.
                                    AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_PATH_SEARCHED)
                                    networkPathListViewModel.updateSearchWidgetState(
                                        SearchWidgetState.OPENED
                                    )
                                },
                                requireActivity(),
                                stringResource(R.string.tools_networkPathAnalysis),
                                stringResource(R.string.common_search_hint_text),
                                networkPathListViewModel,
                                currentState = currentState.value,
                                pathList = networkPathListStateFlow.value,
                                actionBar = supportActionBar
                            )
                        },
                        backgroundColor = colorResource(id = R.color.white),
                        content = { innerPadding ->
                            // Survives recreation so the list is only loaded once
                            val effectApplied = rememberSaveable { mutableStateOf(false) }
                            LaunchedEffect(Unit) {
                                // LaunchedEffect(Unit) runs again whenever this content re-enters
                                // composition. The saved flag keeps those reruns from loading
                                // again. Retries go through tryAgain instead.
                                if (!effectApplied.value)
                                    networkPathListViewModel.listData()
                                effectApplied.value = true
                            }
                            when (currentState.value) {
                                NetworkPathListViewModel.ApiResult.LOADING -> LoadingScreen()
                                NetworkPathListViewModel.ApiResult.SUCCESS -> NetworkPathListPage(
                                    networkPathListViewModel = networkPathListViewModel,
                                    requireActivity = requireActivity(),
                                    networkPathList = networkPathListStateFlow,
                                    currentState = currentState.value,
                                    snackBarHostState = snackbarHostState,
                                    snackBarTextState = searchQuery,
                                    modifier = Modifier.padding(innerPadding)
                                )
                                // The ERROR state requires listNetworkError to hold a String. A
                                // null or any other type makes this cast throw during composition.
                                NetworkPathListViewModel.ApiResult.ERROR -> ErrorScreen(
                                    message = networkPathListViewModel.listNetworkError.value as String,
                                    onRetry = {
                                        networkPathListViewModel.listData()
                                    },
                                )
                                // TIMEOUT and NO_INTERNET show fixed messages. Like ERROR, their
                                // retry calls listData directly.
                                NetworkPathListViewModel.ApiResult.TIMEOUT -> ErrorScreen(
                                    message = stringResource(
                                        R.string.request_timeout
                                    ),
                                    onRetry = {
                                        networkPathListViewModel.listData()
                                    },
                                )
                                NetworkPathListViewModel.ApiResult.NO_INTERNET -> ErrorScreen(
                                    message = stringResource(id = R.string.tools_noNetwork),
                                    onRetry = {
                                        networkPathListViewModel.listData()
                                    }
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}
