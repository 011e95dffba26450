package com.calvodex.opm.android.fragments

import android.graphics.Typeface
import android.widget.Button
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.testMonitor.toDp
import kotlinx.coroutines.CoroutineScope

class NotificationFragment: BaseFragment(){

    private var apply: Button? = null
    private var font: Typeface? = null
    private var changed: Boolean = false
    private var selectedDevices: List<String> = ArrayList()
    private val to_api_selectedDevices: MutableList<String> = ArrayList()
    private var boo: String? = null
    private var width = 0

    @Composable
    private fun ShowSwitchComposable(scope: CoroutineScope, allowSwitch: Boolean, customPopupDialogShown: MutableState<Boolean>, position_learnmore: MutableFloatState){
        // The remembered state is overwritten with allowSwitch on every recomposition, so the
        // switch always shows what the caller passes; a toggle only sticks if the caller
        // recomposes with the new value.
        val checked = remember{ mutableStateOf(false)}
        checked.value = allowSwitch
        Column(Modifier) {
            Row(Modifier.padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // The weights 9 and 1 give the label nine tenths of the row width and the switch
                // one tenth.
                Text(
                    text = getString(R.string.notification_allow_switch),
                    Modifier
                        .weight(9f)
                        .align(Alignment.CenterVertically),colorResource(R.color.compose_section_head_color),16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)))
                Switch(checked = checked.value, onCheckedChange = switchListener(scope, customPopupDialogShown,this@NotificationFragment),modifier = Modifier
                    .weight(1f)
                    .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp), enabled = true,
                    colors= SwitchDefaults.colors(checkedThumbColor = colorResource(R.color.switch_thumb_color_checked) , checkedTrackColor = colorResource(R.color.trackColor_checked) ,
                        uncheckedThumbColor = colorResource(
                            R.color.switch_thumb_color_unchecked
                        ), uncheckedTrackColor = colorResource(R.color.trackColor_unchecked)
                    )
                )
            }

            // This takes the same popup flag and position state objects as the switch listener, so
            // both act on one shared state.
            AnnotatedClickableText(scope, customPopupDialogShown, position_learnmore)

        }
    }
    @Composable
    fun TriangleShape(position_learnmore: MutableFloatState) {
        // The draw lambda is kept across recompositions and rebuilt only when a different state
        // object is passed in.
        Canvas(modifier = Modifier.size(8.dp), onDraw = remember(position_learnmore){triangleOnDraw(position_learnmore)})
    }


    @Composable
    fun PopupWindowDialog(      customPopupDialogShown: MutableState<Boolean>, position_learnmore: MutableFloatState) {
        val modifier =
            Modifier
                .fillMaxSize()
                .padding(start = 15.dp, end = 15.dp)
        Column(modifier) {

            // The popup is composed only while the flag is true, so setting it to false removes
            // it.
            if (customPopupDialogShown.value) {
                // popup takes four fifths of the fragment width
                val popupWidth = (width * 4 / 5).toDp()
                Popup(properties = PopupProperties()) {
                    popupWindowDialogContent(popupWidth ,this)
                }
            }
        }
    }

    fun setDevices_Selected(selectedDevices: List<String>) {
        to_api_selectedDevices.addAll(this.selectedDevices)
    }

    private fun clickListeners() {
        boo = ""
    }

}
