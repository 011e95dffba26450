package com.calvodex.oputils.core.android.subnets.view

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the subnet_details and switch_details destinations (nav_host_fragment_oputils): id,
 * the subnet or switch, and probeID ("null" without a probe).
 */
data class SubnetsDetailsFragmentArgs(val id: String, val probeID: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubnetsDetailsFragmentArgs {
            bundle.classLoader = SubnetsDetailsFragmentArgs::class.java.classLoader
            val id = bundle.getString("id") ?: throw IllegalArgumentException("Required argument \"id\" is missing or null")
            val probeID = bundle.getString("probeID") ?: throw IllegalArgumentException("Required argument \"probeID\" is missing or null")
            return SubnetsDetailsFragmentArgs(id, probeID)
        }
    }
}
