/*
 * Registers a navigation destination that shows a fragment-based device list inside Compose,
 * preselected with device names taken from the route. The route's module data string is
 * deserialized and the names under the "pnsSelectedDevices" key are passed to the private
 * composable. That composable hosts a FragmentContainerView through AndroidView, adds the fragment
 * once under a per-composition random tag, hands it a callback that navigates back, and removes it
 * when the composable leaves composition.
 */
package com.calvodex.pushnotification.notification.legacy

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.pushnotification.NotificationModuleRoutes.LegacyDeviceSelectionPageRoute
import com.calvodex.pushnotification.notification.AdvancedFilterMap
import com.calvodex.pushnotification.notification.legacy.fragments.LegacyDeviceListFragment
import java.util.UUID

fun NavGraphBuilder.legacyDevicesSelectionScreen(navController: NavController) {
    composable<LegacyDeviceSelectionPageRoute> { backStackEntry ->
        val route = backStackEntry.toRoute<LegacyDeviceSelectionPageRoute>()
        val deserializedData = AdvancedFilterMap.deserialize(route.moduleDataString)
        // A missing "pnsSelectedDevices" key gives an empty list, so the fragment then starts with
        // nothing selected.
        val selectedDevices =
            deserializedData.map["pnsSelectedDevices"]?.map { it.deviceName }
                ?: emptyList()

        LegacyDevicesSelectionScreen(navController, selectedDevices)
    }
}

@Composable
private fun LegacyDevicesSelectionScreen(
    navController: NavController,
    selectedDevices: List<String>,
) {
    // The cast throws ClassCastException if the hosting context is not a FragmentActivity, because
    // the fragment manager is needed.
    val activity = LocalContext.current as FragmentActivity

    // Running on the UI thread keeps navigateUp on the main thread, whichever thread the fragment
    // calls it from.
    val onDeviceSelected = {
        activity.runOnUiThread {
            navController.navigateUp()
        }
    }

    // Generate unique fragment tag once
    val containerTag = remember { "legacy_device_list_${UUID.randomUUID()}" }

    // Remove the fragment on dispose
    DisposableEffect(containerTag) {
        // commitAllowingStateLoss lets the removal go through even after the activity saved its
        // state, where a plain commit would throw.
        onDispose {
            val fragment = activity.supportFragmentManager.findFragmentByTag(containerTag)
            if (fragment != null) {
                activity.supportFragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    AndroidView(
        factory = { context ->
            FragmentContainerView(context).apply {
                // The generated id gives the fragment transaction a container to target.
                id = View.generateViewId()
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        },
        update = { containerView ->
            val fragmentManager = activity.supportFragmentManager

            // Check if fragment already exists
            var fragment = fragmentManager.findFragmentByTag(containerTag)

            if (fragment == null) {
                // Create new fragment instance, leaving out the "-9" entry
                fragment = LegacyDeviceListFragment.newInstance(selectedDevices.filter { it != "-9" })
                // commitNow attaches the fragment synchronously, so it is already in place when
                // initialize is called below.
                fragmentManager.beginTransaction()
                    .replace(containerView.id, fragment, containerTag)
                    .commitNow()
            }

            // Always update the callback
            when (fragment) {
                is LegacyDeviceListFragment -> {
                    // update can run again on recomposition, so a fragment found by tag gets the
                    // newest lambda with the current navController.
                    fragment.initialize(onDeviceSelected)
                }
            }
        }
    )
}
