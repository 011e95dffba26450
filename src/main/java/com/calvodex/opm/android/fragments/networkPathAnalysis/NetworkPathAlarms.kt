/*
 * Shows the alarms raised on one network path as a Compose screen inside a fragment, with its own
 * top bar and back handling. The fragment is built through newInstance, which sets the view model,
 * path details and top bar height before onCreateView runs. onCreateView asks the view model for
 * the path's alarms and renders whatever alarmCurrentState holds, with the alarm list shown only
 * in the SUCCESS state. AlarmLazyColumn renders each alarm through AlarmItem, and tapping a row
 * opens a CommonDetailsPagerFragment for that alarm on top of the activity's container.
 * Swipe-to-refresh and the lambda handed to each error screen all issue the same getPathAlarms
 * call.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.testMonitor.ErrorScreen
import com.calvodex.opm.android.utils.SwipeDown2Refresh
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter
import com.calvodex.opm.android.fragments.CommonDetailsPagerFragment
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil

class NetworkPathAlarms : Fragment() {

    /**
     * Both lateinit fields must be assigned before onCreateView runs, because reading an
     * unassigned lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: NetworkViewModel
    lateinit var networkPathDetails: NetworkViewModel.NetworkPathDetails
    /**
     * This defaults to 0.dp, so a fragment built without newInstance gets a top bar row of zero
     * height.
     */
    var topBarHeight: Dp = 0.dp
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ComposeView is created on the activity's context and returned as the fragment's
        // whole view, so all screen content lives in its setContent block.
        val pathAlarmsList = ComposeView(requireActivity())

        pathAlarmsList.apply {
            setContent {

                // The interaction source is remembered across recompositions and passed with
                // indication = null, so the back icon responds to taps without drawing a ripple.
                val interactionSource = remember { MutableInteractionSource() }

                androidx.compose.material.Scaffold(
                    backgroundColor = colorResource(id = R.color.white),
                    topBar = {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(topBarHeight)
                                .background(colorResource(id = R.color.home_actionbar)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 15.dp)
                                    .size(24.dp)
                                    .clickable(interactionSource = interactionSource, indication = null) {
                                        // The back icon pops the activity's fragment back stack,
                                        // which is the same action as the system back callback
                                        // registered below.
                                        requireActivity().supportFragmentManager.popBackStack()
                                    },
                                tint = Color.White
                            )
                            Column(
                                modifier = Modifier.padding(start = 32.dp),
                                verticalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    text = "Alarms",
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 20.sp.getNonScaledSp(),
                                        fontFamily = FontFamily(
                                            Font(R.font.roboto_medium)
                                        ),
                                        fontWeight = FontWeight(500)
                                    )
                                )
                            }
                        }
                    }
                ) {
                    // The LaunchedEffect keyed on Unit registers the callback once when this
                    // content enters composition. Tying it to viewLifecycleOwner removes the
                    // callback when the fragment's view is destroyed.
                    LaunchedEffect(Unit) {
                        requireActivity().onBackPressedDispatcher.addCallback(
                            viewLifecycleOwner
                        ) {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    }
                    // collectAsState turns the view model's flows into Compose state, so a change
                    // to the request state or to the alarm list recomposes this screen.
                    val deviceState = viewModel.alarmCurrentState.collectAsState()
                    val pathAlarms = viewModel.pathAlarms.collectAsState()
                    // The first load starts once this content is composed, and its outcome arrives
                    // through alarmCurrentState, which picks the branch below.
                    LaunchedEffect(Unit) {
                        viewModel.getPathAlarms(networkPathDetails.pathName)
                    }
                    Column(
                        modifier = Modifier
                            .padding(it)
                            .fillMaxSize()
                    ) {
                        // The path header sits above the when block, so it stays visible in the
                        // loading, error and success states alike.
                        PathDetailsBar(data = networkPathDetails)
                        when (deviceState.value) {
                            NetworkViewModel.ApiResult.LOADING -> {
                                LoadingScreen()
                            }

                            NetworkViewModel.ApiResult.NO_INTERNET -> {
                                // Every error branch passes a lambda that repeats the same
                                // getPathAlarms call for this path; only the message differs.
                                ErrorScreen(message = stringResource(id = R.string.tools_noNetwork)) {
                                    viewModel.getPathAlarms(networkPathDetails.pathName)
                                }
                            }

                            NetworkViewModel.ApiResult.SUCCESS -> {

                                // Pulling down re-requests the alarms for the same path name that
                                // the first load used.
                                SwipeDown2Refresh(
                                    onRefresh = { viewModel.getPathAlarms(networkPathDetails.pathName) }
                                ) {

                                    // The State object itself is passed rather than its value, so
                                    // AlarmLazyColumn reads the current list each time it
                                    // composes.
                                    AlarmLazyColumn(
                                        pathAlarms = pathAlarms,
                                        requireActivity = requireActivity()
                                    )
                                }
                            }

                            NetworkViewModel.ApiResult.TIMEOUT -> {
                                ErrorScreen(message = stringResource(id = R.string.request_timeout)) {
                                    viewModel.getPathAlarms(networkPathDetails.pathName)
                                }
                            }

                            NetworkViewModel.ApiResult.ERROR -> {
                                // Unlike the other errors, this message is not a fixed string
                                // resource; it is read from the view model's alarmError at
                                // composition time.
                                ErrorScreen(message = viewModel.alarmError.value) {
                                    viewModel.getPathAlarms(networkPathDetails.pathName)
                                }
                            }
                        }
                    }
                }
            }
        }
        return pathAlarmsList;
    }

    companion object {
        /**
         * The values are assigned to properties after construction rather than passed through
         * arguments, and they are kept on the fragment instance.
         */
        fun newInstance(
            topBarHeight: Dp,
            networkPathDetails: NetworkViewModel.NetworkPathDetails,
            viewModel: NetworkViewModel
        ): NetworkPathAlarms {

            val fragment = NetworkPathAlarms().apply {
                this.topBarHeight = topBarHeight
                this.networkPathDetails = networkPathDetails
                this.viewModel = viewModel
            }

            return fragment
        }
    }
}

/**
 * This lists one AlarmItem per alarm in the given state's list. When requireActivity is null, a
 * tap still builds the bundle and clears the details data, but no details screen opens.
 */
@Composable
fun AlarmLazyColumn(
    pathAlarms: State<List<PathAlarms>>,
    requireActivity: FragmentActivity? = null
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth()
    ){
        // Rows are created by index over the list's current size without a key, so Compose
        // identifies each row by its position. For example, with 3 alarms, indices 0 to 2 are read
        // from pathAlarms.value.
        items(pathAlarms.value.size){
            val currentAlarm = pathAlarms.value[it]
            // The tap handler fills a bundle with the alarm's entity and category, two fixed
            // marker values and the isFromNPA flag, and calls OPMUtil.setDetailsData(null) before
            // the details fragment opens.
            AlarmItem(currentAlarm = currentAlarm, onClick = {
                val bundle = Bundle()
                bundle.putString("entity",currentAlarm.entity)
                bundle.putString("fragment", "AlarmsFragment1")
                bundle.putString("category", currentAlarm.category)
                bundle.putBoolean("isFromNPA", true)
                OPMUtil.setDetailsData(null)

                requireActivity?.let {
                    val commonDetailsPagerFragment = CommonDetailsPagerFragment()
                    // fragmentType and arguments are both set before the transaction, so they are
                    // already in place when the fragment is attached.
                    commonDetailsPagerFragment.fragmentType = CommonDetailsPagerAdapter.FragmentType.alarm
                    commonDetailsPagerFragment.arguments = bundle
                    // The details fragment is added rather than replacing anything, so this alarm
                    // list stays underneath it in R.id.container.
                    it.supportFragmentManager.beginTransaction().let { fTransaction ->
                        fTransaction.add(R.id.container,commonDetailsPagerFragment)
                        // Adding the transaction to the back stack means the back callbacks'
                        // popBackStack removes the details fragment and returns to this list.
                        fTransaction.addToBackStack(null)
                        fTransaction.commit()
                        // executePendingTransactions runs the commit right away instead of leaving
                        // it queued on the main thread.
                        it.supportFragmentManager.executePendingTransactions()
                    }
                }
            })
        }
    }
}

/**
 * One alarm row has a colored severity strip, the alarm message, the "who" value on the left, the
 * modification time on the right and a divider below.
 */
@Composable
fun AlarmItem(
    currentAlarm: PathAlarms,
    onClick: () -> Unit
){
    // With indication = null, tapping the row gives no ripple feedback.
    val ripple = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp)
            .clickable(interactionSource = ripple, indication = null) {
                onClick()
            },
        ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // height(IntrinsicSize.Max) gives the row a definite height taken from its tallest
            // child, so the strip's fillMaxHeight matches the text column's height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max)
                    .padding(horizontal = 0.dp, vertical = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Map the alarm status to the key of its default severity color
                val status = when (currentAlarm.statusStr) {
                    "Service Down" -> "4"
                    "Trouble" -> "2"
                    "Attention" -> "3"
                    "Critical" -> "1"
                    else -> "5"
                }
                // The color string is read from defaultColors by the key chosen above. For
                // example, "Trouble" gives key "2", and any status not listed, including an empty
                // one, falls back to "5". parseColor throws IllegalArgumentException if the stored
                // string cannot be parsed.
                val color = OPMDelegate.dINSTANCE.defaultColors.getString(status)

                // The 4dp box is the severity strip, filled with the parsed color.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(4.dp)
                        .background(Color(android.graphics.Color.parseColor(color)))
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                )
                {
                    // The message takes the full width beside the strip and wraps onto more lines
                    // when it is long, which makes the row taller.
                    Text(
                        text = currentAlarm.message,
                        style = TextStyle(
                            color = colorResource(id = R.color.text_primary),
                            fontSize = 14.sp
                        )
                    )

                    // SpaceBetween pins "who" to the left edge and modTime to the right edge, and
                    // modTime keeps a 15dp gap from the screen edge.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = currentAlarm.who,
                            style = TextStyle(
                                color = colorResource(id = R.color.bottom_value_color),
                                fontSize = 14.sp
                            )
                        )

                        Text(
                            modifier = Modifier.padding(end = 15.dp),
                            text = currentAlarm.modTime,
                            style = TextStyle(
                                color = colorResource(id = R.color.bottom_value_color),
                                fontSize = 14.sp
                            )
                        )
                    }
                }


            }
        }
        // The divider sits inside the clickable column, so a tap on it also triggers onClick.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 5.dp),
            thickness = 0.5.dp,
            color = colorResource(id = R.color.compose_divider_color)
        )
    }
}
