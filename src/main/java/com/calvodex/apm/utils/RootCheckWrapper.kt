/*
 * Exposes isRooted, which takes an application context and answers with a Boolean.
 */
package com.calvodex.apm.utils

import android.content.Context

object RootCheckWrapper {

    fun isRooted(applicationContext: Context): Boolean {
        return false
    }
}
