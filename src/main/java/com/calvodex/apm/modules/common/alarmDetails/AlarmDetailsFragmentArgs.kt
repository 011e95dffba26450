/*
 * Carries the arguments of the alarm details screen in both directions: resourceID is required,
 * and showLinked defaults to true when absent. toBundle and toSavedStateHandle write the two
 * values under the keys "resourceID" and "show_linked". fromBundle and fromSavedStateHandle read
 * them back, so the key strings must stay identical on the writing and reading sides. Both readers
 * throw IllegalArgumentException when resourceID is missing or null.
 */
package com.calvodex.apm.modules.common.alarmDetails

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AlarmDetailsFragmentArgs(
    val resourceID: String,
    val showLinked: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("resourceID", this.resourceID)
        // The key is "show_linked", not the property name, and both readers look it up under this
        // spelling.
        result.putBoolean("show_linked", this.showLinked)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("resourceID", this.resourceID)
        result.set("show_linked", this.showLinked)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlarmDetailsFragmentArgs {
            // The bundle's class loader is set before any value is read, so that parcelled
            // contents unpack with this app's classes.
            bundle.classLoader = AlarmDetailsFragmentArgs::class.java.classLoader
            val resourceID: String
            if (bundle.containsKey("resourceID")) {
                resourceID = bundle.getString("resourceID")
                    ?: throw IllegalArgumentException("Argument \"resourceID\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"resourceID\" is missing and does not have an android:defaultValue")
            }
            // A missing key falls back to true, matching the constructor default; a bundle holding
            // only resourceID gives showLinked = true.
            val showLinked: Boolean = if (bundle.containsKey("show_linked")) {
                bundle.getBoolean("show_linked")
            } else {
                true
            }
            return AlarmDetailsFragmentArgs(resourceID, showLinked)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AlarmDetailsFragmentArgs {
            val resourceID: String
            if (savedStateHandle.contains("resourceID")) {
                resourceID = savedStateHandle.get<String>("resourceID") ?: throw IllegalArgumentException(
                    "Argument \"resourceID\" is marked as non-null but was passed a null value"
                )
            } else {
                throw IllegalArgumentException("Required argument \"resourceID\" is missing and does not have an android:defaultValue")
            }
            // Unlike fromBundle, get returns a nullable Boolean here, so a key that is present but
            // holds null throws instead of defaulting to true.
            val showLinked: Boolean = if (savedStateHandle.contains("show_linked")) {
                savedStateHandle.get<Boolean>("show_linked") ?: throw IllegalArgumentException(
                    "Argument \"show_linked\" of type boolean does not support null values"
                )
            } else {
                true
            }
            return AlarmDetailsFragmentArgs(resourceID, showLinked)
        }
    }
}
