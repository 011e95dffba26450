package com.calvodex.opm.android.fragments

import org.json.JSONObject

/**
 * Model class to hold group member data
 */
data class GroupMember(val type: String, val name: String, val paramObject: JSONObject)
