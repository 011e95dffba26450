/*
 * Carries the two required string arguments of the root cause analysis screen, rcaContent and
 * name. It converts them to and from a Bundle or a SavedStateHandle under the keys "rca_content"
 * and "name", the same keys RootCauseAnalysisFragment reads in onCreate. Both readers throw
 * IllegalArgumentException for a missing key or a key stored as null, so any instance they return
 * holds two non-null strings.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails.rca

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RootCauseAnalysisFragmentArgs(
    val rcaContent: String,
    val name: String
) : NavArgs {
    /**
     * Produces the Bundle passed when navigating; fromBundle reverses it, so a round trip yields
     * an equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("rca_content", this.rcaContent)
        result.putString("name", this.name)
        return result
    }

    /**
     * Uses the same keys as toBundle, for code that reads arguments from a SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("rca_content", this.rcaContent)
        result.set("name", this.name)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RootCauseAnalysisFragmentArgs {
            // The class loader is set before any value is read, so the Bundle unparcels its
            // contents with this app's classes.
            bundle.classLoader = RootCauseAnalysisFragmentArgs::class.java.classLoader
            val __rcaContent : String?
            if (bundle.containsKey("rca_content")) {
                __rcaContent = bundle.getString("rca_content")
                if (__rcaContent == null) {
                    throw IllegalArgumentException("Argument \"rca_content\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rca_content\" is missing and does not have an android:defaultValue")
            }
            val __name : String?
            if (bundle.containsKey("name")) {
                __name = bundle.getString("name")
                if (__name == null) {
                    throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            // Reaching this line means both checks passed, so both values are smart-cast to
            // non-null String.
            return RootCauseAnalysisFragmentArgs(__rcaContent, __name)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RootCauseAnalysisFragmentArgs {
            val __rcaContent : String?
            if (savedStateHandle.contains("rca_content")) {
                __rcaContent = savedStateHandle["rca_content"]
                if (__rcaContent == null) {
                    throw IllegalArgumentException("Argument \"rca_content\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rca_content\" is missing and does not have an android:defaultValue")
            }
            val __name : String?
            if (savedStateHandle.contains("name")) {
                __name = savedStateHandle["name"]
                if (__name == null) {
                    throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            return RootCauseAnalysisFragmentArgs(__rcaContent, __name)
        }
    }
}
