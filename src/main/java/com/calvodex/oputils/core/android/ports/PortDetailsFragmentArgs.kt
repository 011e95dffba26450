package com.calvodex.oputils.core.android.ports

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the port_details destination (nav_host_fragment_oputils): id, the switch, and
 * ifIndex, passed under the key "IFIndex".
 */
data class PortDetailsFragmentArgs(val id: String, val ifIndex: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PortDetailsFragmentArgs {
            bundle.classLoader = PortDetailsFragmentArgs::class.java.classLoader
            val id = bundle.getString("id") ?: throw IllegalArgumentException("Required argument \"id\" is missing or null")
            val ifIndex = bundle.getString("IFIndex") ?: throw IllegalArgumentException("Required argument \"IFIndex\" is missing or null")
            return PortDetailsFragmentArgs(id, ifIndex)
        }
    }
}
