/*
 * Holds a probe's name and ID, both nullable, copied from the constructor.
 */
package com.calvodex.opm.android.fragments

class ProbeList(name:String?,pro_d:String?) {
    var name1:String? = null
    var probeid:String? = null
    init {
        name1 = name
        probeid = pro_d

    }
}
