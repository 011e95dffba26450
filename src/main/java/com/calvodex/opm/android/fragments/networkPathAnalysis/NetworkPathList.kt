/*
 * Shows a searchable list of network paths in a fragment that hides the host activity's action bar
 * and drawer and draws its own Compose top bar instead. The fragment collects the view model's
 * path list and load state, triggers the first load once, and switches between a spinner, the list
 * page and error screens, each of which retries by calling listData. The list page filters the
 * collected paths by the view model's searchQuery. Each row opens a detail fragment on tap, or a
 * manage/unmanage menu that writes a progress message into a shared text state and starts
 * coroutines. MakeSnackBar renders whatever snackbar is posted to the shared SnackbarHostState,
 * choosing its icon and buttons from the snackbar's action label.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Snackbar
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.android.fragments.networkPathAnalysis.NetworkPathListViewModel.ApiResult
import com.calvodex.opm.android.utils.SwipeDown2Refresh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hosts the UI in a ComposeView. The fragment itself handles only the action bar, the drawer and
 * back presses, while list, search and load state live in NetworkPathListViewModel.
 */
class NetworkPathList : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The viewModels() delegate scopes the view model to this fragment even though it is
        // declared locally. Its list, search and load state therefore outlive the ComposeView when
        // the view is recreated.
        val networkPathListViewModel: NetworkPathListViewModel by viewModels()
        val searchWidgetState = networkPathListViewModel.searchWidgetState
        // Both the cast and the !! throw if the host is not a SliderBaseActivity with an action
        // bar. The bar is hidden because the Compose top bar replaces it, so every way out of this
        // screen must show it again.
        val supportActionBar = (requireActivity() as SliderBaseActivity).supportActionBar!!
        supportActionBar.hide()
        (requireActivity() as SliderBaseActivity).hideDrawer()


        // Bound to viewLifecycleOwner, so the callback is removed together with this view and
        // stops intercepting back presses once the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // While the search field is open, back only closes search and clears the filter, and
            // the fragment stays on screen.
            if (searchWidgetState.value == SearchWidgetState.OPENED) {
                networkPathListViewModel.run {
                    updateSearchTextState("")
                    updateSearchWidgetState(SearchWidgetState.CLOSED)
                    // Setting searchQuery to null rather than "" makes the list filter's ?: true
                    // branch keep every path.
                    searchQuery = null
                }
            } else {
                // Leaving pops this fragment and shows the action bar hidden in onCreateView;
                // without show() the previous screen would be left with no action bar.
                requireActivity().supportFragmentManager.popBackStack()
                supportActionBar.show()
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the tree whenever the view model emits a new list or a
                // new load state.
                val networkPathListStateFlow = networkPathListViewModel.networkPathList.collectAsState()
                val searchTextState = networkPathListViewModel.searchTextState
                val snackbarHostState = remember { SnackbarHostState() }
                // Despite its name, this state carries the snackbar message: it is passed down as
                // snackBarTextState, and rows write "Managing..." or "Unmanaging..." into it.
                val searchQuery = remember { mutableStateOf("") }
                val currentState = networkPathListViewModel.currentState.collectAsState()

                // The status-bar height is measured so the Spacer below can paint that strip in
                // the action-bar color while the content starts beneath it.
                val topInset = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
                val bottomInset = WindowInsets.navigationBars

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(topInset)
                            .background(colorResource(id = R.color.home_actionbar))
                    )
                    // Padded by the navigation-bar insets so content is not drawn under the system
                    // navigation bar. In the top bar, the text-change lambda updates both
                    // searchTextState, which the field and the count header read, and searchQuery,
                    // which the list filter reads, so typing refilters on every keystroke.
                    Scaffold(
                        modifier = Modifier.windowInsetsPadding(bottomInset),
                        topBar = {
                            MainAppBar(
                                searchWidgetState.value,
                                searchTextState.value,
                                { networkPathListViewModel.run { updateSearchTextState(it); this.searchQuery = it } },
                                {
                                    // Close clears the text, closes the widget and nulls
                                    // searchQuery, the same three steps as the back handler, so
                                    // both ways of closing search leave the same state.
                                    networkPathListViewModel.run {
                                        updateSearchTextState("")
                                        updateSearchWidgetState(SearchWidgetState.CLOSED)
                                        this.searchQuery = null
                                    }
                                },
                                {
                                    // Opening search logs an analytics event and then flips the
                                    // widget state to OPENED, which makes the back handler close
                                    // search instead of leaving.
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
                                // The saved flag prevents a reload when the composition is
                                // rebuilt. It is set after the call whatever the outcome, so a
                                // failed first load is retried only through the error screens or
                                // pull-to-refresh.
                                if (!effectApplied.value)
                                    networkPathListViewModel.listData()
                                effectApplied.value = true
                            }
                            when (currentState.value) {
                                // Each ApiResult value maps to one screen. The three failure
                                // states share ErrorScreen, differ only in their message, and all
                                // retry by calling listData again.
                                NetworkPathListViewModel.ApiResult.LOADING -> LoadingScreen()
                                // The page gets the State object rather than its value, so it
                                // reads the newest list every time it recomposes.
                                NetworkPathListViewModel.ApiResult.SUCCESS -> NetworkPathListPage(
                                    networkPathListViewModel = networkPathListViewModel,
                                    requireActivity = requireActivity(),
                                    networkPathList = networkPathListStateFlow,
                                    currentState = currentState.value,
                                    snackBarHostState = snackbarHostState,
                                    snackBarTextState = searchQuery,
                                    modifier = Modifier.padding(innerPadding)
                                )
                                // Only this error takes its message from the view model's
                                // listNetworkError; timeout and no-internet use fixed string
                                // resources.
                                NetworkPathListViewModel.ApiResult.ERROR -> ErrorScreen(
                                    message = networkPathListViewModel.listNetworkError.value,
                                    onRetry = {
                                        networkPathListViewModel.listData()
                                    },
                                )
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

/**
 * Renders the loaded paths with pull-to-refresh, a count header, the rows and an overlaid snackbar
 * host. If the unfiltered list is empty, ErrorScreen with a retry is shown instead.
 */
@Composable
fun NetworkPathListPage(networkPathListViewModel: NetworkPathListViewModel, requireActivity: FragmentActivity, networkPathList: State<List<NetworkPathData>>, currentState : ApiResult, snackBarHostState : SnackbarHostState, snackBarTextState : MutableState<String>, modifier : Modifier){

    if(networkPathList.value.isEmpty()){

        // This checks the unfiltered list. A search that matches nothing still takes the else
        // branch and shows "0 Paths Found" above an empty list.
        ErrorScreen(message = "No paths found"){
            networkPathListViewModel.listData()
        }

    }else{

        // Pulling down calls listData, the same reload that the error screens' retry performs.
        SwipeDown2Refresh(onRefresh = {
            networkPathListViewModel.listData()
        }) { _ ->
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(
                        colorResource(R.color.listBackground)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Keeps paths whose pathName contains the query, ignoring case; a null searchQuery
                // keeps every path. Example: the query "wan" over "Core-WAN" and "Edge" keeps one
                // path.
                val list = networkPathList.value.filter {
                    (networkPathListViewModel.searchQuery?.let { searchText ->
                        it.pathName.contains(
                            searchText, true
                        )
                    } ?: true)
                }

                if (currentState == ApiResult.SUCCESS) {

                    // The wording depends on whether search text is entered and on whether exactly
                    // one path remains. With text typed and one match it shows "1 Path Found";
                    // with no search and three paths it shows "3 Paths".
                    Text(
                        text = if (networkPathListViewModel.searchTextState.value.isNotEmpty()) "${list.size}${if (list.size == 1) " Path Found" else " Paths Found"}" else "${list.size}${if (list.size == 1) " Path" else " Paths"}",
                        modifier = Modifier
                            .padding(vertical = 10.dp)
                            .padding(start = 15.dp),
                        style = TextStyle(
                            color = colorResource(R.color.slider_widget_device_label),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )

                    Divider(
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = colorResource(id = R.color.compose_divider_color),
                        thickness = 0.5.dp,
                        startIndent = 0.dp
                    )

                }

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                ) {

                    // Rows are addressed by index only, so each row's remembered menu and
                    // highlight state belongs to a position. That state stays at the position when
                    // a new filter moves a different path there.
                    items(list.size){

                        NetworkPathListItem(
                            requireActivity,
                            networkPathListViewModel,
                            snackBarHostState,
                            snackBarTextState,
                            listData = list[it]
                        )

                    }

                }

            }

            // Drawn after the Column in the same refresh content, so the snackbar overlays the
            // list and is anchored to the bottom edge.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter){



                // Only the message text is passed in. Which icon and buttons appear is decided
                // inside MakeSnackBar from the posted snackbar's action label.
                MakeSnackBar(
                    snackBarHostState,
                    snackBarTextState.value,
                    viewModel = networkPathListViewModel
                )

            }
        }

    }

}

/**
 * One path row. Tapping the row opens the path's detail fragment, the more icon opens a
 * manage/unmanage menu, and below the name come source and destination lines and, when a probe
 * name is present, a probe line.
 */
@Composable
fun NetworkPathListItem(requireActivity : FragmentActivity, viewModel: NetworkPathListViewModel, snackBarHostState: SnackbarHostState, snackBarTextState: MutableState<String>, listData: NetworkPathData){

    // Highlight and menu-open state start false, are toggled together and are reset together, so
    // the row background shows more_options_clicked exactly while the menu is open.
    val isHighlighted = remember {
        mutableStateOf(false)
    }

    val isMenuExpanded = remember{ mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(if (isHighlighted.value) R.color.more_options_clicked else R.color.listBackground)
            )
            .clickable {
                AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_PATH_SELECTED)
                // The detail fragment receives the path's moID, probe name and probe ID, plus the
                // view model's topBarHeight.
                val networkViewObj = NetworkView.newInstance(listData.moID, viewModel.topBarHeight,listData.probeDisplayName,listData.probeID)
                // Replacing the container and adding the transaction to the back stack lets the
                // back key return to this list.
                requireActivity.supportFragmentManager.beginTransaction().replace(R.id.container, networkViewObj)
                    .addToBackStack(null).commit()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The 0.85/0.15 weight split is repeated in every detail row below, which carry empty 0.15
        // rows, so labels and values stay aligned under the name column.
        Row(modifier = Modifier
            .padding(start = 15.dp, top = 16.5.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
        ) {

            Row (modifier = Modifier
                .weight(0.85f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
            ) {

                // status is compared as a string. "1", "2", "3" and "7" select their own icons,
                // and every other value falls back to clear_icon.
                val painter = when(listData.status){

                    "1" -> {
                        painterResource(id = R.drawable.critical_icon)
                    }

                    "2" -> {
                        painterResource(id = R.drawable.trouble_icon)
                    }

                    "3" -> {
                        painterResource(id = R.drawable.attention_icon)
                    }

                    "7" -> {
                        painterResource(id = R.drawable.unmanaged_icon)
                    }


                    else -> {
                        painterResource(id = R.drawable.clear_icon)
                    }

                }

                // An Unspecified tint keeps the drawable's own colors.
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 5.dp),
                    tint = Color.Unspecified
                )

                Text(
                    text = listData.pathName,
                    modifier = Modifier
                        .padding(start = 5.dp, top = 5.dp),
                    style = TextStyle(
                        color = colorResource(R.color.filter_title_text_color),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    )
                )

            }

            Row (modifier = Modifier
                .weight(0.15f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                // The icon has its own clickable, so tapping it toggles the menu without firing
                // the row's navigation click.
                Icon(
                    painter = painterResource(id = R.drawable.select_more),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .clickable {
                            isMenuExpanded.value = !isMenuExpanded.value
                            isHighlighted.value = !isHighlighted.value
                        },
                    tint = colorResource(R.color.moreOptionsColor)
                )

                // Both labels are resolved here because stringResource works only during
                // composition, while the click handler and coroutines below need them later.
                MyCustomTheme {

                    val loadingText = stringResource(id = R.string.loading)

                    val failureText = stringResource(id = R.string.failure)

                    DropdownMenu(
                        expanded = isMenuExpanded.value,
                        onDismissRequest = {
                            isMenuExpanded.value = false
                            isHighlighted.value = false },
                        modifier = Modifier
                            .background(
                                colorResource(
                                    R.color.unmanageBackground
                                )
                            )
                    ) {

                        // Only the exact string "true" counts as managed; any other value offers
                        // "Manage".
                        val text = if (listData.managed == "true") "Unmanage" else "Manage"

                        // Selecting an item closes the menu, writes "Managing..." or
                        // "Unmanaging..." into the shared snackbar text, and logs the matching
                        // analytics event from inside the string template.
                        DropdownMenuItem(
                            onClick = {
                                isMenuExpanded.value = false

                                isHighlighted.value = false

                                snackBarTextState.value = "${
                                    if (listData.managed == "true") {
                                        AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_UNMANAGE_PATH)
                                        "Unmanaging"
                                    } else {
                                        AppticsEvents.addEvent(ZAEvents.Network_Path_Analysis.ZA_MANAGE_PATH)
                                        "Managing"
                                    }
                                }..."

                                CoroutineScope(Dispatchers.Main).launch {
                                    // SnackBarTextShowEffect returns a function, which is invoked
                                    // at once on the main dispatcher with the captured loading
                                    // label.
                                    SnackBarTextShowEffect(snackBarHostState, snackBarTextState, loadingText)()
                                }

                                CoroutineScope(Dispatchers.Default).launch {
                                    // Launched on the default dispatcher in a new scope that is
                                    // not tied to the composition, so the call keeps running even
                                    // if this row leaves the screen. The captured failure label is
                                    // passed along.
                                    manageNetworkPathAfterDelay(
                                        viewModel = viewModel,
                                        listData = listData,
                                        snackBarHostState = snackBarHostState,
                                        snackBarTextState = snackBarTextState,
                                        failure = failureText
                                    )
                                }
                            },
                            modifier = Modifier
                                .background(
                                    colorResource(R.color.unmanageBackground)
                                )
                                .width(140.dp)
                                .height(50.dp)) {

                            Text(
                                text = text,
                                style = TextStyle(
                                    color = colorResource(R.color.unmanageTextColor),
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                                )
                            )

                        }

                    }

                }

            }

        }

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Row(
                modifier = Modifier
                    .weight(0.85f)
                    .padding(start = 36.dp, top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The fixed 71dp label width lines up the values of the Source, Destination and
                // Probe lines.
                Text(
                    text = "Source",
                    modifier = Modifier
                        .width(71.dp),
                    style = TextStyle(
                        color = colorResource(R.color.slider_widget_device_label),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )

                Text(
                    text = listData.sourceDisplayName,
                    modifier = Modifier
                        .padding(start = 10.dp),
                    style = TextStyle(
                        color = colorResource(R.color.graph_text_color),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )

            }

            Row(
                modifier = Modifier
                    .weight(0.15f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {



            }

        }

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Row(
                modifier = Modifier
                    .weight(0.85f)
                    .padding(start = 36.dp, top = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = "Destination",
                    modifier = Modifier
                        .width(71.dp),
                    style = TextStyle(
                        color = colorResource(R.color.slider_widget_device_label),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )

                Text(
                    text = listData.destinationHost,
                    modifier = Modifier
                        .padding(start = 10.dp),
                    style = TextStyle(
                        color = colorResource(R.color.graph_text_color),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )

            }

            Row(
                modifier = Modifier
                    .weight(0.15f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {



            }

        }

        // This check guards the !! below; a path without a probe name skips the whole probe line.
        if(listData.probeDisplayName!=null) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Row(
                    modifier = Modifier
                        .weight(0.85f)
                        .padding(start = 36.dp, top = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = "Probe",
                        modifier = Modifier
                            .width(71.dp),
                        style = TextStyle(
                            color = colorResource(R.color.slider_widget_device_label),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )

                    Text(
                        text = listData.probeDisplayName!!,
                        modifier = Modifier
                            .padding(start = 10.dp),
                        style = TextStyle(
                            color = colorResource(R.color.graph_text_color),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )

                }

                Row(
                    modifier = Modifier
                        .weight(0.15f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {


                }

            }
        }

        Divider(
            modifier = Modifier
                .padding(start = 15.dp, top = 15.5.dp)
                .fillMaxWidth(),
            color = colorResource(id = R.color.compose_divider_color),
            thickness = 0.5.dp,
            startIndent = 0.dp
        )

    }

}

/**
 * A full-screen centered spinner on white, shown while currentState is LOADING.
 */
@Composable
fun LoadingScreen(){

    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.color_white)), contentAlignment = Alignment.Center){

        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center),
            color = colorResource(id = R.color.login_bg_color),
            strokeWidth = 2.dp
        )

    }

}

/**
 * Draws each snackbar posted to the shared host with a custom layout. The action label is never
 * shown as text; it serves as a status tag, compared against the localized loading, success and
 * failure strings.
 */
@Composable
fun MakeSnackBar(
    snackbarHostState: SnackbarHostState,
    snackbarTextState: String,
    modifier: Modifier = Modifier,
    viewModel: NetworkPathListViewModel
) {

    // All three labels are resolved during composition so the comparisons and the click handlers
    // below can use them.
    val loadingText = stringResource(id = R.string.loading)

    val successText = stringResource(id = R.string.success)

    val failureText = stringResource(id = R.string.failure)

    // One interaction source is shared by the clickable texts, and with indication set to null no
    // ripple is drawn on them.
    val source = remember {
        MutableInteractionSource()
    }
    val scope = rememberCoroutineScope()

    // The Snackbar's own action slot is left empty, and all buttons are built inside the content
    // column.
    SnackbarHost(hostState = snackbarHostState, modifier = modifier) { data ->

        Snackbar(
            modifier = Modifier
                .padding(16.dp, 0.dp, 16.dp, 16.dp)
                .wrapContentHeight(),
            action = {

            }
        ) {

            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(vertical = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier.wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // A label that matches none of the three strings shows the message with no
                    // icon.
                    when (data.actionLabel) {
                        loadingText -> {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.CenterVertically),
                                color = colorResource(id = R.color.login_bg_color),
                                strokeWidth = 2.dp
                            )
                        }

                        successText -> {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_success),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp),
                                tint = colorResource(id = R.color.success_status)
                            )
                        }

                        failureText -> {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_failed),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .size(24.dp),
                                tint = Color.Unspecified
                            )
                        }
                    }

                    Text(
                        text = data.message,
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .clickable(
                                interactionSource = source,
                                indication = null
                            ) {
                                // Tapping the message dismisses the snackbar.
                                data.dismiss()
                            },
                        fontSize = 15.sp,
                        fontFamily = FontFamily(
                            Font(
                                R.font.roboto_regular
                            )
                        ),
                        style = MaterialTheme.typography.body2
                    )


                }

                // Only failure snackbars get the button row.
                if (data.actionLabel == failureText) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp, bottom = 1.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {

                        // When manageNetworkErrorCode is 5011 the button reads REFRESH and reloads
                        // the list. Any other code shows TRY AGAIN, which posts a new progress
                        // snackbar and starts DelayedListRefresh.
                        Text(
                            text = if (viewModel.manageNetworkErrorCode.intValue == 5011) "REFRESH" else "TRY AGAIN",
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .clickable(
                                    interactionSource = source,
                                    indication = null
                                ) {
                                    // On the 5011 branch the list is reloaded through listData,
                                    // and the snackbar is dismissed on the main dispatcher.
                                    if (viewModel.manageNetworkErrorCode.intValue == 5011) {
                                        viewModel.listData()
                                        CoroutineScope(Dispatchers.Main).launch {
                                            SnackBarDismissEffect(snackbarHostState)()
                                        }
                                    } else {
                                        // The second element of currentDataID picks the wording:
                                        // only true gives "Unmanaging", while false or null give
                                        // "Managing".
                                        val text =
                                            if (viewModel.currentDataID.second == true) "Unmanaging" else "Managing"
                                        // The progress snackbar goes through the main dispatcher,
                                        // while DelayedListRefresh runs separately on the default
                                        // dispatcher with the captured failure label.
                                        CoroutineScope(Dispatchers.Main).launch {
                                            SnackBarShowEffect(
                                                snackBarHostState = snackbarHostState,
                                                managedOrUnmanaged = text,
                                                loading = loadingText
                                            )()
                                        }
                                        CoroutineScope(Dispatchers.Default).launch {
                                            DelayedListRefresh(
                                                viewModel = viewModel,
                                                snackBarHostState = snackbarHostState,
                                                failure = failureText
                                            )()
                                        }
                                    }
                                },
                            color = colorResource(id = R.color.snack_bar_action),
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Normal,
                                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                letterSpacing = 1.25.sp
                            )
                        )

                        Text(
                            text = "CLOSE",
                            modifier = Modifier
                                .clickable(
                                    interactionSource = source,
                                    indication = null
                                ) {
                                    // CLOSE only dismisses the snackbar and starts no request.
                                    data.dismiss()
                                }
                                .padding(start = 16.dp),
                            color = colorResource(id = R.color.snack_bar_action),
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontStyle = FontStyle.Normal,
                                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                letterSpacing = 1.25.sp
                            )
                        )

                    }
                }

            }


        }
    }
}
