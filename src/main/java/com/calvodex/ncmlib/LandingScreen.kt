/*
 * Builds a landing menu in Jetpack Compose with two rounded sections, Inventory and
 * Vulnerabilities, whose icon tiles each navigate the shared NavController to one Screen route.
 * LandingScreen reads and writes flags imported from NavigationLib (onBackPressed, checkBottomBar,
 * hideNavIcon, showTitleCenter) from its effects and lifecycle callbacks, and sets hideBottomBar
 * through ItemView. ItemView draws one tile: a blurred circle under a circular card holding the
 * icon, then a text label, and sets hideBottomBar before running its click action. Modifier.shadow
 * is a separate drawBehind helper that paints an offset, optionally blurred rectangle behind any
 * element.
 */
package com.calvodex.ncmlib

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ScaffoldState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.checkBottomBar
import com.calvodex.ncmlib.NavigationLib.hideBottomBar
import com.calvodex.ncmlib.NavigationLib.hideNavIcon
import com.calvodex.ncmlib.NavigationLib.onBackPressed
import com.calvodex.ncmlib.NavigationLib.showTitleCenter
import com.calvodex.ncmlib.Utils.AppToolbar

@Composable
fun LandingScreen(navController: NavController, scaffoldState: ScaffoldState,activity: FragmentActivity,supportFragmentManager: FragmentManager,onNavClick: () -> Unit = {}) {

    // The effect is keyed on the shared onBackPressed flag, so it reruns when that value differs
    // at a recomposition; when true it pops one fragment transaction and resets the flag so the
    // same press is not handled again.
    LaunchedEffect(onBackPressed) {
        if (onBackPressed){
            supportFragmentManager.popBackStack()
            onBackPressed=false
        }
    }
    // Read on each composition; every tile below picks its dark or light drawable from this value.
    val isDarkModeOn = isSystemInDarkTheme()

    // Keyed on Unit, so checkBottomBar is set only when the screen first enters composition, not
    // on later recompositions.
    LaunchedEffect(Unit) {
        checkBottomBar = true
    }
    // The onStop lambda clears both flags without checking the back stack, while the event lambda
    // acts only when the fragment back stack is empty.
    ComposableLifecycle(
        onStop = {
            hideNavIcon=false
            showTitleCenter=false
        }, event = { _, event ->
            // Only update the toolbar state while no fragment is stacked over this screen
            if (supportFragmentManager.backStackEntryCount == 0) {
                when (event) {
                    Lifecycle.Event.ON_STOP -> {
                        hideNavIcon=false
                        showTitleCenter=false

                    }

                    // ON_START sets both flags to true and ON_STOP returns them to false, so they
                    // are true only between start and stop of this screen.
                    Lifecycle.Event.ON_START -> {
                        hideNavIcon=true
                        showTitleCenter=true
                    }

                    else -> {}
                }
            }

        }
    )

    // The third argument comes from UserInfo.OPM.isCentralServer(), and the navigation click is
    // forwarded to onNavClick, which defaults to doing nothing.
    AppToolbar(navController,scaffoldState, UserInfo.OPM.isCentralServer(),{ onNavClick() }){

        // The 5.dp horizontal padding is last in the chain, so it insets the section cards while
        // the grey background fills the whole scrolling area.
        Column(modifier = Modifier
            .background(colorResource(id = R.color.filter_grey_bg))
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(5.dp,0.dp), ) {

            // padding(top = 3.dp) comes before background, so a 3dp strip of the grey backdrop
            // shows above each rounded section.
            Column(modifier = Modifier
                .padding(top = 3.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                ),) {
                Text(
                    text = "Inventory", color = colorResource(R.color.lt_font_black), fontSize = 16.sp, fontFamily = FontFamily(
                        Font(R.font.roboto_medium)
                    ),
                    modifier = Modifier
                        .padding(10.dp, 15.dp, 0.dp, 0.dp))

                // Every slot in a row has weight(1f), so with three slots each tile takes one
                // third of the row width.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    ItemView(if(isDarkModeOn) R.drawable.device_landing_dark else R.drawable.device_landing,"Devices",Modifier.weight(1f)){
                        navController.navigate(Screen.Devices.route)
                    }
                    ItemView(if(isDarkModeOn) R.drawable.changes_dark else R.drawable.changes,"Changes",Modifier.weight(1f)){
                        navController.navigate(Screen.Changes.route)
                    }
                    ItemView(if(isDarkModeOn) R.drawable.groups_landing_dark else R.drawable.groups_landing,"Groups",Modifier.weight(1f)){
                        navController.navigate(Screen.Groups.route)
                    }
                }
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    ItemView(if(isDarkModeOn) R.drawable.unmanage_dark else R.drawable.unmanage,"Unmanaged Devices",Modifier.weight(1f)){
                        navController.navigate(Screen.UnmanagedDevices.route)
                    }
                    ItemView(if(isDarkModeOn) R.drawable.diff_dark else R.drawable.diff,"Config Diff",Modifier.weight(1f)){
                        navController.navigate(Screen.CompareDevice.route)
                    }
                    // The weighted Spacer fills the third slot, so the two tiles here keep the
                    // same width and left positions as the three tiles in the row above.
                    Spacer(modifier = Modifier.weight(1f))
                }
                // Leaves a 5dp gap between the last row and the rounded bottom edge of the
                // section.
                Spacer(modifier = Modifier.height(5.dp))
            }
            Column(modifier = Modifier
                .padding(top = 3.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                ),) {
                Text(
                    text = "Vulnerabilities", color = colorResource(R.color.lt_font_black), fontSize = 16.sp, fontFamily = FontFamily(
                        Font(R.font.roboto_medium)
                    ),
                    modifier = Modifier
                        .padding(10.dp, 15.dp, 0.dp, 0.dp))

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    ItemView(if(isDarkModeOn) R.drawable.all_dark else R.drawable.all,"All",Modifier.weight(1f)){
                        navController.navigate(Screen.AllVulnerabilities.route)
                    }
                    ItemView(if(isDarkModeOn) R.drawable.exposed_dark else R.drawable.exposed,"Exposed Devices",Modifier.weight(1f)){
                        navController.navigate(Screen.ExposedDevices.route)
                    }
                    ItemView(if(isDarkModeOn) R.drawable.version_dark else R.drawable.version,"Version Distribution",Modifier.weight(1f)){
                        navController.navigate(Screen.VersionDistribution.route)
                    }
                }
                Spacer(modifier = Modifier.height(5.dp))
            }
        }
    }
}
@Composable
fun ItemView(icon:Int,title:String,modifier: Modifier,modifier1:Modifier=Modifier,onClick: () -> Unit) {
    // Remembered so the same interaction source is reused across recompositions of this tile.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes before clickable, so the 10dp margin is outside the touch area; passing null
    // as the indication means a tap shows no ripple.
    Column(modifier=modifier.padding(10.dp).clickable(interactionSource,null) {
        // Set before onClick, so the flag already holds its new value when the navigation call
        // runs.
        hideBottomBar=true
        onClick()
    },horizontalAlignment = Alignment.CenterHorizontally) {
        // Children of the Box are drawn in order, so the shadow circle sits under the card; the
        // Box takes the size of its larger child, the 48dp card.
        Box(contentAlignment = Alignment.TopStart) {
            // Blurred circle drawn beneath the icon card as its shadow
            Box(modifier = Modifier
                .offset(0.dp, 1.5.dp)
                .blur(radius = 2.dp, BlurredEdgeTreatment.Unbounded)
                .background(color = colorResource(id = R.color.shadow_color), CircleShape)
                .clip(CircleShape)
                .align(Alignment.Center)
                .size(45.dp)) {

            }
            // The clip applies to the full 48dp bounds and the 1dp padding follows it, so the
            // visible card is a 46dp circle inside those bounds, slightly larger than the 45dp
            // shadow circle.
            Card(modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .padding(1.dp), colors= CardDefaults.cardColors(containerColor = colorResource(id = R.color.toolsIconBackground)),shape = CircleShape){
                Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.Center){
                    // The 24dp icon is centred in the card; with a null contentDescription,
                    // accessibility services skip the image and only the title text is read.
                    Image(
                        painter = painterResource(icon), contentDescription = null,contentScale = ContentScale.Fit,modifier = Modifier.size(24.dp)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        Text(text = title, modifier = Modifier, color = colorResource(id = R.color.lt_font_black_light), fontSize = 14.sp, textAlign = TextAlign.Center, )
    }
}
/**
 * drawBehind paints before the element's own content, so the rectangle appears under it; for
 * example, offsetY = 4.dp on a 100x50dp element at density 2 draws from (0, 8) to (200, 108)
 * pixels.
 */
fun Modifier.shadow(
    color: Color = Color.Black,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 0.dp
) = this.then(
    drawBehind {
        // drawIntoCanvas exposes the underlying canvas so a framework Paint with a mask filter can
        // be used, which the Compose draw calls here do not take.
        drawIntoCanvas {
            val paint = Paint()
            paint.asFrameworkPaint().apply {
                // The filter is added only for a nonzero radius, since Android's BlurMaskFilter
                // requires a positive radius; with 0.dp the rectangle is drawn with hard edges.
                if (blurRadius != 0.dp) {
                    maskFilter = (BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL))
                }
                // A new Paint is built on every draw pass and the Compose color is converted to
                // the ARGB int the framework paint expects.
                this.color = color.toArgb()
            }
            
            // size is the draw scope's pixel size, so the rectangle matches the element exactly
            // and only its position is shifted by the offsets.
            it.drawRect(
                offsetX.toPx(), offsetY.toPx(),
                size.width + offsetX.toPx(),
                size.height + offsetY.toPx(), paint
            )
        }
    }
)
