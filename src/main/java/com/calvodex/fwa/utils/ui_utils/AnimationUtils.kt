package com.calvodex.fwa.utils.ui_utils

import androidx.navigation.NavOptions

object AnimationUtils {
    /** The move between firewall screens: the new one fades in over the old. */
    fun getDefaultNavOptions(): NavOptions = NavOptions.Builder()
        .setEnterAnim(android.R.anim.fade_in)
        .setExitAnim(android.R.anim.fade_out)
        .setPopEnterAnim(android.R.anim.fade_in)
        .setPopExitAnim(android.R.anim.fade_out)
        .build()
}
