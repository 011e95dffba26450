package com.calvodex.opm.android.fragments

/**
 * Text fields stay null until set. List fields start empty, not null.
 */
class SnapListClass {
    var name: String? = null
    var apiurl: String? = null
    var parameter: String? = null
    var dname: String? = null
    var snapid: String? = null

    var tabwidgets :List<String> = ArrayList()

    var tab_colkeys :List<String> = ArrayList()
    var tab_colvalues :List<String> = ArrayList()

    var extraparameter_key : List<String> = ArrayList()
    var extraparameter_value : List<String> = ArrayList()
}
