package com.calvodex.ncmlib.NavigationLib

// Setter and query forms of the shared navigation flags (NavigationLib.kt). They sit in this file
// because a top-level var and a function named like its JVM accessor cannot share one file class.

fun setSearchEnable(value: Boolean) { searchEnable = value }

fun setFilterEnabled(value: Boolean) { filterEnabled = value }

fun setFilterApplied(value: Boolean) { filterApplied = value }

fun isFilterApplied(): Boolean = filterApplied

fun setDrillDown(value: Boolean) { drillDown = value }

fun isDrillDown(): Boolean = drillDown

fun isModule(): Boolean = isModule

fun setRefreshDeviceList(value: Boolean) { refreshDeviceList = value }

fun setSearchText(value: String) { searchText = value }

fun setSystemInfoVisible(value: Boolean) { systemInfoVisible = value }

/** After an (un)authorize: 1 = the change is now authorized, 0 = now unauthorized. */
fun setAuthorizeEnabled(value: Int) { authorizeEnabled = value }
