/*
 * Holds one category's alarm, device and problematic counts as mutable, unvalidated strings, made
 * Java-serializable.
 */
package com.calvodex.opm.android.fragments.infrastructure

import java.io.Serializable

data class InfraClass(
        var category: String,
        var alarmcount: String,
        var deviceCount: String,
        var problematicCount: String) : Serializable
