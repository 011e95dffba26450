package com.calvodex.opm.android.fragments

import android.graphics.Typeface
import android.os.Build
import android.preference.PreferenceManager
import android.widget.Button
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R
import java.net.URLDecoder
import org.json.JSONObject

/**
 * PreferenceManager from android.preference is deprecated; this suppresses the warnings it raises.
 */
@Suppress("DEPRECATION")
class NotificationFragment : BaseFragment() {

    private var apply : Button? = null
    private var f1 : JSONObject? = null
    private var font : Typeface? = null
    private var height : Int = 0



    /**
     * Draws one severity entry: its name with an arrow, its On/Off notify state, and, on Android
     * 8.0 and later while notify is on, the tone or "Silent" label.
     */
    @Composable
    private fun ShowSeverityCompose(
        value: String,
        response: JSONObject,
        openDialog: MutableState<Boolean>
    ) {
        // Specify the Shared Preference file
        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(requireContext())

        // Toggle for Notify On/Off
        var toggleNotify: String
        var notifySwitch = painterResource(R.drawable.ic_notify_off)
        // The preference key is the lowercased severity name, e.g. "Critical" reads "critical". A
        // missing key counts as off.
        if (preferenceManager.getBoolean(value.lowercase(), false)) {
            // This exact "On"/"Off" text is compared against "Off" below to choose the label
            // colour, and it is passed to the click handler.
            toggleNotify = "On"
            notifySwitch = painterResource(R.drawable.ic_notify_on)
        } else {
            toggleNotify = "Off"
            notifySwitch = painterResource(R.drawable.ic_notify_off)
        }
        // Toggle for tone and Silent or Not
        val silentOrNot = checkSilentorNot(value)
        // Only a value of 2 picks the silent icon. Every other value shows the tone icon.
        val toneOrSilentImage = if (silentOrNot != 2) {
            painterResource(R.drawable.ic_tone)
        } else {
            painterResource(R.drawable.ic_silent)
        }

        //Column Composable
        Column(
            modifier= Modifier.clickable {
                // The column, the arrow icon and the switch icon all run this same handler. Each
                // passes the toggleNotify captured when this entry was composed.
                common_click_navigateToNotificationChannel(
                    openDialog,
                    value,
                    toggleNotify,
                    response
                )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Row Composable
            Row(
                modifier = Modifier
                    .padding(15.dp, 0.dp, 5.dp, 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                //Text
                Text(
                    text = value,
                    modifier = Modifier.weight(9f),
                    color = colorResource(R.color.compose_severity),
                    fontSize = 15.sp
                )
                //Icon
                Icon(
                    Icons.Default.KeyboardArrowRight,
                    contentDescription = null,  // decorative
                    Modifier.size(22.dp)
                        .weight(1f)
                        .clickable {
                            common_click_navigateToNotificationChannel(
                                openDialog,
                                value,
                                toggleNotify,
                                response
                            )

                        },
                    tint = Color(153, 153, 153)
                )

            }
            //Row Composable
            Row(
                Modifier
                    .height(IntrinsicSize.Min)
                    .padding(15.dp, 6.5.dp, 0.dp, 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                //Icon
                Icon(
                    notifySwitch,
                    contentDescription = null,  // decorative
                    Modifier.size(
                        22.dp
                    ).clickable {
                        common_click_navigateToNotificationChannel(
                            openDialog,
                            value,
                            toggleNotify,
                            response
                        )

                    },
                    Color(153, 153, 153)
                )

                //Text
                Text(
                    text = toggleNotify,
                    modifier = Modifier.padding(5.dp, 0.dp, 10.dp, 0.dp),
                    color = if (toggleNotify == "Off") colorResource(R.color.LtTextContentDim) else colorResource(
                        R.color.status_and_tone_color
                    ),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                )

                // Reads the same lowercased key as above. The divider, tone icon and tone name
                // appear only from API 26 and only while notify is on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && preferenceManager.getBoolean(value.lowercase(), false)) {
                    //Vertical Divider
                    divider(
                        Modifier
                            .fillMaxHeight()
                            .width(0.25.dp)
                            .padding(0.dp, 0.dp, 0.dp, 0.dp),
                        0.dp
                    )
                    //Icon
                    Icon(
                        toneOrSilentImage,
                        contentDescription = null,  // decorative
                        Modifier
                            .padding(10.dp, 0.dp, 0.dp, 0.dp)
                            .size(
                                22.dp
                            ),
                        tint = Color(153, 153, 153)
                    )
                    // Uses the same test as the icon choice, so the icon and the label always
                    // agree.
                    val toneOrSilentName = if (silentOrNot == 2) {
                        "Silent"
                    } else {
                        // The stored sound name is URL-encoded, and decoding as UTF-8 turns "%20"
                        // or "+" into a space. A malformed percent sequence makes decode throw
                        // IllegalArgumentException.
                        URLDecoder.decode(getsoundName(value), "UTF-8")
                    }
                    //Text
                    Text(
                        text = "$toneOrSilentName",
                        modifier = Modifier.padding(6.5.dp, 0.dp, 0.dp, 0.dp),
                        color = colorResource(
                            R.color.status_and_tone_color
                        ),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),

                        )
                }
            }

        }

    }

}
