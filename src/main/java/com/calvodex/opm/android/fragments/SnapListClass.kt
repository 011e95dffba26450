/*
 * Mutable holder for a snapshot's name, API URL, parameter, device name and ID, plus separate
 * lists for tab widgets, column keys and values, and extra parameter keys and values.
 */
package com.calvodex.opm.android.fragments

class SnapListClass {
    var name: String? = null
    var apiurl: String? = null
    var parameter: String? = null
    var dname: String? = null
    var snapid: String? = null

    var tabwidgets : MutableList<String> = ArrayList()

    var tab_colkeys : MutableList<String> = ArrayList()
    var tab_colvalues : MutableList<String> = ArrayList()

    var extraparameter_key : MutableList<String> = ArrayList()
    var extraparameter_value : MutableList<String> = ArrayList()
}
