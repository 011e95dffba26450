package com.calvodex.opm.android.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.calvodex.opm.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Notification settings screen. A single ComposeView holds the switch, device choice, severity
 * rows and diagnosis box.
 */
class NotificationFragment : BaseFragment() {
    private var apply: Button? = null
    private var deviceView: ComposeView? = null
    private var responseJson: JSONObject? = null
    private var font: Typeface? = null
    private var parentView: View? = null
    var toplayout: RelativeLayout? = null
    /**
     * Supplies the shared scroll state that the composed column scrolls with.
     */
    lateinit var viewModel: PushNotificationModel
    /*========================================================================
        Method    : createComposeView
        Purpose   : Method to create Compose View and populate it with values when
                    user lands on this page.
        @param    : response - JSON response shown in the severity rows
        @param    : allowSwitchLocal - whether the device and severity sections are shown
        @return   : void
     =========================================================================*/
    private fun createComposeView(response: JSONObject, allowSwitchLocal: Boolean) {

        // Any earlier composition is disposed first, so each call starts from fresh remembered
        // state. The popup flag and the arrow position are reset.
        val deviceView : ComposeView? = this.deviceView
        if (deviceView != null) {
            deviceView.disposeComposition()
        }

        // The view is looked up under parentView. If parentView is null or lacks this id, nothing
        // is composed.
        this.deviceView = parentView?.findViewById(R.id.compose_device_list)

        this.deviceView?.apply {

            // The composition lives until the view tree's lifecycle owner is destroyed, not just
            // until the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {

                val coroutineScope = rememberCoroutineScope()

                // True while the popup is shown. Almost every click handler below clears it before
                // doing its own work.
                val stateValue = remember { mutableStateOf(false) }
                // Seeded once from triangleposition. remember keeps the value across
                // recompositions, and it is shared by the switch row and the popup.
                val position_learnmore = remember { mutableFloatStateOf(triangleposition) }

                // Keyed on the scrollState object itself. The block runs when this composition
                // starts or that object is replaced, not on every change of the scroll offset.
                LaunchedEffect(viewModel.scrollState) {

                    val scrollCond = viewModel.scrollState.isScrollInProgress || viewModel.scrollState.isScrollInProgress
                    if (scrollCond && activity?.window?.decorView?.rootView != null) {
                        val parentHeight =  activity?.window?.decorView?.rootView?.height
                        val keyboardHeight = EstimateKeyboardHeight()
                        // Visible height is the root view height minus the keyboard estimate. For
                        // example, 2000 - 700 = 1300. A null height counts as 0, which makes the
                        // result zero or negative.
                        val viewHeight = (parentHeight ?: 0) - keyboardHeight

                        // Hides the popup once the scroll offset passes the visible height. With
                        // 1300 visible, an offset of 1400 closes it.
                        if (stateValue.value && viewModel.scrollState.value > viewHeight) {
                            stateValue.value = false
                        }
                    }
                }
                
                // The scroll state is held on viewModel rather than remembered here. The scroll
                // offset therefore survives the dispose-and-rebuild above. A tap on any blank area
                // hides the popup, with no ripple.
                Column(modifier = Modifier.fillMaxSize().verticalScroll(viewModel.scrollState)
                    .clickable (
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() })
                    { if (stateValue.value) stateValue.value = false },
                    verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
                ){

                    // The switch row comes before the popup. Both read and write the same popup
                    // flag and arrow position.
                    ShowSwitchComposable(coroutineScope, allowSwitchLocal, stateValue, position_learnmore)

                    PopupWindowDialog(stateValue, position_learnmore)

                    //Develop compose for Select Device
                    if (allowSwitchLocal) {
                        // Everything from here through the diagnosis box is shown only when
                        // allowSwitchLocal is true. Section breaks use 2 dp dividers, while rows
                        // inside a section use 0.25 dp.
                        divider(Modifier.padding(
                            start = 0.dp, top = 15.dp, end = 0.dp, bottom = 15.dp
                        ), 2.dp)

                        val selectDeviceText = getString(R.string.notification_severity_devices)
                        Text(
                            text = selectDeviceText,
                            modifier = Modifier.padding(
                                start = 15.dp, top = 0.dp, end = 0.dp, bottom = 20.dp
                            ).clickable { if(stateValue.value) stateValue.value = false },
                            color = colorResource(id = R.color.compose_section_head_color),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_medium
                                )
                            ),
                        )

                        // Tapping the device row hides the popup and then calls
                        // chooseDeviceClicked 200 ms later. The coroutine is cancelled if the
                        // fragment's lifecycle ends first.
                        Box(modifier = Modifier.clickable{lifecycleScope.launch { if(stateValue.value) stateValue.value = false; delay(200); chooseDeviceClicked() } },
                        contentAlignment = Alignment.TopStart) {Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                            // Weights 5:4:1 split the row width among label, count and arrow as
                            // 50%, 40% and 10%.
                            Row(modifier = Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                                val deviceText = this@apply.resources.getString(R.string.notification_choose_device)
                                Text(
                                    text = deviceText,
                                    modifier = Modifier.padding(
                                        start = 15.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ).weight(5f),
                                    color = colorResource(R.color.compose_severity_choose),
                                    fontSize = 15.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_regular,
                                        )
                                    ),
                                )

                                // An empty selection reads "All". Otherwise the count is shown, so
                                // three selected devices read "3".
                                val selectedCount = if (selectedDevices.size == 0) "All" else "${selectedDevices.size}"

                                Text(
                                    text = selectedCount,
                                    modifier = Modifier.padding(
                                        start = 15.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ).weight(4f),
                                    color = colorResource(R.color.status_and_tone_color),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_regular,
                                        )
                                    ),
                                    textAlign = TextAlign.End
                                )

                                // The arrow repeats the row's action, so a tap on it behaves the
                                // same as a tap anywhere on the row.
                                Icon(
                                    imageVector = Icons.Default.KeyboardArrowRight,
                                    contentDescription = null,
                                    modifier =
                                        Modifier.size(22.dp).weight(1f).clickable {lifecycleScope.launch { if(stateValue.value) stateValue.value = false; delay(200); chooseDeviceClicked() } },
                                    tint = Color(153,153,153)
                                )
                            }

                            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                                Text(
                                    text = this@apply.resources.getString(R.string.notification_choose_device_description),
                                    modifier = Modifier.padding(
                                        start = 15.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 15.dp
                                    ),
                                    color = colorResource(R.color.secondaryText),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_regular,
                                        )
                                    ),
                                )
                            }
                        }
                        }

                        divider(Modifier.padding(
                            start = 0.dp, top = 0.dp, end = 0.dp, bottom = 15.dp
                        ), 2.dp)

                            // Severity rows appear in a fixed order: critical, trouble, attention,
                            // down, clear. Each row gets its label, the same response and the
                            // popup flag.
                            val selectSeverityText = this@apply.context.getString(R.string.notification_severity_label)
                            Text(
                                text = selectSeverityText,
                                modifier = Modifier.padding(
                                    start = 15.dp, top = 0.dp, end = 0.dp, bottom = 10.dp
                                ),
                                color = colorResource(R.color.compose_section_head_color),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(
                                    Font(
                                        R.font.roboto_medium
                                    )
                                ),
                            )

                            val critical = this@apply.context.getString(R.string.notification_severity_critical)
                            ShowSeverityCompose(critical, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val troubel =
                                this@apply.context.getString(R.string.notification_severity_trouble)
                            ShowSeverityCompose(troubel, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val attention =
                                this@apply.context.getString(R.string.notification_severity_attention)
                            ShowSeverityCompose(attention, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val down = this@apply.context.getString(R.string.notification_severity_down)
                            ShowSeverityCompose(down, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val clear = this@apply.context.getString(R.string.notification_severity_clear)
                            // The last severity row has no thin divider after it. The 2 dp section
                            // divider follows instead.
                            ShowSeverityCompose(clear, response, stateValue)

                        divider(Modifier.padding(
                            start = 0.dp, top = 15.dp, end = 0.dp, bottom = 0.dp
                        ), 2.dp)

                        //Develop compose for Run Diagnosis Box
                        Box(
                            modifier = Modifier
                                .padding(
                                    start = 10.dp, top = 15.dp, end = 15.dp, bottom = 15.dp
                                )
                                .background(
                                    color = colorResource(R.color.push_notification_daignosis_box),
                                    RoundedCornerShape(12.dp, 12.dp, 12.dp, 12.dp)
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Runs 200 ms after the tap, inside the fragment's lifecycleScope. It
                            // reads responseJson, not the response parameter. responseJson must
                            // hold data.devices with an "id" on every entry, or this throws inside
                            // the coroutine. The ids are collected in array order, and duplicates
                            // are kept.
                            Column(modifier = Modifier.clickable {lifecycleScope.launch {delay(200);
                                var idList : MutableList<String> = mutableListOf()
                                // Each subnetData pair is "<key>_<check name>:<first value>", and
                                // pairs are joined with commas. The trailing comma is dropped.
                                // Entries 1→[5] and 2→[7] with check names A and B give
                                // "1_A:5,2_B:7". An empty map gives "", because dropLast on an
                                // empty string returns it unchanged.
                                responseJson!!.getJSONObject("data").getJSONArray("devices")
                                    .forEachIndex { _, it ->
                                        idList.add((it as JSONObject).getString("id"))
                                    }
                                (activity as HomeActivity).mNavController.navigate(R.id.action_to_download_fragment,Bundle().
                                apply { putParcelable("subnetData", SubnetResponse((AlertsFragment().deviceStateMap.mapKeys{ it.key.toString()+"_"+ AlertsFragment().getCheckNamed(it.value.checkID) } as Map<String, MutableList<Int>>).entries.joinToString("") { "${it.key}:${it.value[0]}," }.dropLast(1),"@@@", "", "", "",null,true,
                                    idList,  AlertInputParam())) }) }  }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                                val runDiognosis =
                                    this@apply.context.getString(R.string.notification_run_diagnosis_label)
                                Text(
                                    text = runDiognosis,
                                    modifier = Modifier.padding(
                                        start = 15.dp, top = 15.dp, end = 0.dp, bottom = 10.dp
                                    ),
                                    color = colorResource(R.color.status_and_tone_color),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_medium
                                        )
                                    ),
                                )

                                val diagnosis =
                                    this@apply.context.getString(R.string.notification_diagnosis_description)
                                Text(
                                    text = diagnosis,
                                    modifier = Modifier.padding(
                                        start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp
                                    ),
                                    color = colorResource(R.color.secondaryText),
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }

                // The outer layout also hides the popup on tap. The listener is set again each
                // time this content recomposes, and it always captures the current popup flag.
                toplayout?.setOnClickListener{
                    if (stateValue.value) stateValue.value = false
                }
            }
        }
    }

}
