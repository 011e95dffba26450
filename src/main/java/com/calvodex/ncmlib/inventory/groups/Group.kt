/*
 * Holds one group row, built by GroupsModel from its id, title and desc.
 */
package com.calvodex.ncmlib.inventory.groups

data class Group constructor(
    val id: String,
    val title: String,
    val desc: String
)
