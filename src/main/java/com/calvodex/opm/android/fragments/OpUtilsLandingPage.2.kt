package com.calvodex.opm.android.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.opm.R

/**
 * A tappable card with an icon above itemName. callBack runs on each tap. The icon is chosen by an
 * exact, case-sensitive match on itemName, and isDarkModeOn picks the dark or light drawable.
 */
@Composable
fun OpUtilItem(
    itemName: String,
    modifier: Modifier = Modifier,
    isDarkModeOn: Boolean,
    callBack:() ->Unit
){
    // Remembered so the same interaction source survives recomposition. With indication = null,
    // taps show no ripple or press feedback.
    val source = remember{
        MutableInteractionSource()
    }
    // Order matters: the 5dp padding sits outside the clipped, coloured area, so it acts as a
    // margin. The 120dp height applies inside it, giving 130dp in total. Clickable comes after
    // clip, so taps only register within the rounded card.
    Box(
        modifier = modifier
            .padding(5.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(
                color = colorResource(
                    id = R.color.cbackground
                )
            )
            .height(120.dp)
            .fillMaxWidth()
            .clickable(interactionSource = source,
                indication = null,
                onClick = callBack),
        contentAlignment = Alignment.Center,
    ){
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Unknown item names fall back to the ports icon
            val icon = when(itemName){
                "Switches" -> {
                    if (isDarkModeOn)
                        painterResource(id = R.drawable.oputils_switches_dark)
                    else
                        painterResource(id = R.drawable.oputils_switches)
                }
                "IP Addresses" ->
                    if (isDarkModeOn)
                        painterResource(id = R.drawable.oputils_ip_dark)
                    else
                        painterResource(id = R.drawable.oputils_ip)

                "Subnets" -> {
                    if (isDarkModeOn) painterResource(R.drawable.oputils_subnets_dark)
                    else painterResource(R.drawable.oputils_subnets)
                }

                else -> {
                    if (isDarkModeOn) painterResource(R.drawable.oputils_ports_dark)
                    else painterResource(R.drawable.oputils_ports)
                }
            }
            Image(
                painter = icon,
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 15.dp)
                    .size(30.dp)
            )
            Text(
                modifier = Modifier.padding(top = 5.dp),
                text = itemName,
                color = colorResource(id = R.color.list_primary_text),
                fontSize = 17.sp
            )
        }
    }
}
