/*
 * Carries the one required resource ID for the monitor details screen and converts it to and from
 * a Bundle or a SavedStateHandle, always under the key "resource_id". The from factories throw
 * IllegalArgumentException when the key is missing or its value is null, so the non-null
 * resourceId holds on every path.
 */
package com.calvodex.apm.modules.common.monitorDetails

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MonitorDetailsFragmentArgs(
    val resourceId: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key must match the one fromBundle reads back, or the round trip fails with the
        // missing-argument error.
        result.putString("resource_id", this.resourceId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // This uses the same key as toBundle, so either container can restore the arguments.
        result.set("resource_id", this.resourceId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MonitorDetailsFragmentArgs {
            // The class loader is set before any read, as Bundle needs for unparcelling values of
            // app classes.
            bundle.setClassLoader(MonitorDetailsFragmentArgs::class.java.classLoader)
            val __resourceId : String?
            if (bundle.containsKey("resource_id")) {
                __resourceId = bundle.getString("resource_id")
                if (__resourceId == null) {
                    throw IllegalArgumentException("Argument \"resource_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resource_id\" is missing and does not have an android:defaultValue")
            }
            return MonitorDetailsFragmentArgs(__resourceId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MonitorDetailsFragmentArgs {
            val __resourceId : String?
            if (savedStateHandle.contains("resource_id")) {
                // A key that is present but holds null reaches the null check below.
                __resourceId = savedStateHandle["resource_id"]
                if (__resourceId == null) {
                    throw IllegalArgumentException("Argument \"resource_id\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"resource_id\" is missing and does not have an android:defaultValue")
            }
            return MonitorDetailsFragmentArgs(__resourceId)
        }
    }
}
