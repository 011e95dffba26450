/*
 * Holds the three navigation arguments of the performance metrics screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys "content", "monitor_name" and
 * "monitor_image". content and monitorName are required and must not be null, while monitorImage
 * falls back to -1 when its key is absent. Both readers throw IllegalArgumentException for a
 * missing or null required value, so writing with toBundle or toSavedStateHandle and reading back
 * with the matching reader yields an equal object.
 */
package com.calvodex.apm.modules.common.monitorDetails.childMonitors

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PerformanceMetricsFragmentArgs(
  public val content: String,
  public val monitorName: String,
  public val monitorImage: Int = -1
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("content", this.content)
    result.putInt("monitor_image", this.monitorImage)
    result.putString("monitor_name", this.monitorName)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("content", this.content)
    result.set("monitor_image", this.monitorImage)
    result.set("monitor_name", this.monitorName)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PerformanceMetricsFragmentArgs {
      // Set before any read so that values in the bundle are loaded with this class's class
      // loader.
      bundle.setClassLoader(PerformanceMetricsFragmentArgs::class.java.classLoader)
      val __content : String?
      if (bundle.containsKey("content")) {
        __content = bundle.getString("content")
        if (__content == null) {
          throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
      }
      val __monitorImage : Int
      if (bundle.containsKey("monitor_image")) {
        // getInt returns a primitive, so unlike the SavedStateHandle path there is no null check;
        // only a missing key selects -1.
        __monitorImage = bundle.getInt("monitor_image")
      } else {
        __monitorImage = -1
      }
      val __monitorName : String?
      if (bundle.containsKey("monitor_name")) {
        __monitorName = bundle.getString("monitor_name")
        if (__monitorName == null) {
          throw IllegalArgumentException("Argument \"monitor_name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"monitor_name\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes content, monitorName, monitorImage, which differs from the order the
      // keys are read.
      return PerformanceMetricsFragmentArgs(__content, __monitorName, __monitorImage)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PerformanceMetricsFragmentArgs {
      val __content : String?
      if (savedStateHandle.contains("content")) {
        __content = savedStateHandle["content"]
        if (__content == null) {
          throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
      }
      // A SavedStateHandle can hold an explicit null under a key, which is rejected rather than
      // replaced by the default: a handle with "monitor_image" set to null throws, while one
      // without the key gives -1.
      val __monitorImage : Int?
      if (savedStateHandle.contains("monitor_image")) {
        __monitorImage = savedStateHandle["monitor_image"]
        if (__monitorImage == null) {
          throw IllegalArgumentException("Argument \"monitor_image\" of type integer does not support null values")
        }
      } else {
        __monitorImage = -1
      }
      val __monitorName : String?
      if (savedStateHandle.contains("monitor_name")) {
        __monitorName = savedStateHandle["monitor_name"]
        if (__monitorName == null) {
          throw IllegalArgumentException("Argument \"monitor_name\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"monitor_name\" is missing and does not have an android:defaultValue")
      }
      return PerformanceMetricsFragmentArgs(__content, __monitorName, __monitorImage)
    }
  }
}
