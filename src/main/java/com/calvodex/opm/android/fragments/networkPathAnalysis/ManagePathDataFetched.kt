/*
 * Data-fetch callback whose empty default body makes overriding it optional.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

interface ManagePathDataFetched {
    fun onDataFetched(string: String, failureMessage: String? = null) {}
}
