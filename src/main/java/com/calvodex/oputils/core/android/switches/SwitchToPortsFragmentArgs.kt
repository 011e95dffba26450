package com.calvodex.oputils.core.android.switches

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the switch2portsFragment destination (nav_host_fragment_oputils): id, the switch
 * IP, and filterstring, the status bar tapped (Used, Transient or Available).
 */
data class SwitchToPortsFragmentArgs(val id: String, val filterstring: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SwitchToPortsFragmentArgs {
            bundle.classLoader = SwitchToPortsFragmentArgs::class.java.classLoader
            val id = bundle.getString("id") ?: throw IllegalArgumentException("Required argument \"id\" is missing or null")
            val filterstring = bundle.getString("filterstring") ?: throw IllegalArgumentException("Required argument \"filterstring\" is missing or null")
            return SwitchToPortsFragmentArgs(id, filterstring)
        }
    }
}
