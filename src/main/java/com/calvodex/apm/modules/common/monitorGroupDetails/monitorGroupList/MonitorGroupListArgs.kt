/*
 * Converts the three required string arguments of the list screen between a typed value and a
 * Bundle or SavedStateHandle, using the keys content_str, content_type and content_name. Those
 * keys must match the ones MonitorGroupList reads in onCreate. Each reader checks the arguments in
 * order and throws IllegalArgumentException at the first key that is missing or holds null, so any
 * instance built this way has three non-null strings.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails.monitorGroupList

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MonitorGroupListArgs(
  val contentStr: String,
  val contentType: String,
  val contentName: String
) : NavArgs {
  /**
   * Each field is written under its fixed key, so the result reads back unchanged through
   * fromBundle.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("content_str", this.contentStr)
    result.putString("content_type", this.contentType)
    result.putString("content_name", this.contentName)
    return result
  }

  /**
   * This uses the same keys as toBundle, so fromSavedStateHandle recovers the same three values.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["content_str"] = this.contentStr
    result["content_type"] = this.contentType
    result["content_name"] = this.contentName
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MonitorGroupListArgs {
      // This sets the loader the bundle uses when unparcelling its contents, before any key is
      // read.
      bundle.setClassLoader(MonitorGroupListArgs::class.java.classLoader)
      val __contentStr : String?
      if (bundle.containsKey("content_str")) {
        __contentStr = bundle.getString("content_str")
        if (__contentStr == null) {
          throw IllegalArgumentException("Argument \"content_str\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content_str\" is missing and does not have an android:defaultValue")
      }
      val __contentType : String?
      if (bundle.containsKey("content_type")) {
        __contentType = bundle.getString("content_type")
        if (__contentType == null) {
          throw IllegalArgumentException("Argument \"content_type\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content_type\" is missing and does not have an android:defaultValue")
      }
      val __contentName : String?
      if (bundle.containsKey("content_name")) {
        __contentName = bundle.getString("content_name")
        if (__contentName == null) {
          throw IllegalArgumentException("Argument \"content_name\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content_name\" is missing and does not have an android:defaultValue")
      }
      // This line is reached only after all three checks pass, so each value is smart-cast to a
      // non-null String.
      return MonitorGroupListArgs(__contentStr, __contentType, __contentName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MonitorGroupListArgs {
      // The same check sequence as fromBundle applies here, but no class loader is set; values are
      // read straight from the handle.
      val __contentStr : String?
      if (savedStateHandle.contains("content_str")) {
        __contentStr = savedStateHandle["content_str"]
        if (__contentStr == null) {
          throw IllegalArgumentException("Argument \"content_str\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content_str\" is missing and does not have an android:defaultValue")
      }
      val __contentType : String?
      if (savedStateHandle.contains("content_type")) {
        __contentType = savedStateHandle["content_type"]
        if (__contentType == null) {
          throw IllegalArgumentException("Argument \"content_type\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content_type\" is missing and does not have an android:defaultValue")
      }
      val __contentName : String?
      if (savedStateHandle.contains("content_name")) {
        __contentName = savedStateHandle["content_name"]
        if (__contentName == null) {
          throw IllegalArgumentException("Argument \"content_name\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content_name\" is missing and does not have an android:defaultValue")
      }
      // For example, a handle that holds content_str and content_type but not content_name throws
      // at the third check and never gets here.
      return MonitorGroupListArgs(__contentStr, __contentType, __contentName)
    }
  }
}
