package com.calvodex.fwa.utils

/**
 * A screen's handler for the host's back press: true when the screen used it (closed a sheet,
 * left a search), false to let the host go back.
 */
fun interface InteractionListener {
    fun onBackPressed(): Boolean
}
