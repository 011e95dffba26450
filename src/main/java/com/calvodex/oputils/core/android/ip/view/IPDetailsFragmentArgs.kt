package com.calvodex.oputils.core.android.ip.view

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the ip_details destination (nav_host_fragment_oputils): id, the IP address.
 */
data class IPDetailsFragmentArgs(val id: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IPDetailsFragmentArgs {
            bundle.classLoader = IPDetailsFragmentArgs::class.java.classLoader
            val id = bundle.getString("id") ?: throw IllegalArgumentException("Required argument \"id\" is missing or null")
            return IPDetailsFragmentArgs(id)
        }
    }
}
