/*
 * Two-constant enum, OPENED and CLOSED, marking whether the search widget is shown.
 */
package com.calvodex.opm.android.fragments.testMonitor

enum class SearchWidgetState {
    OPENED,
    CLOSED
}
