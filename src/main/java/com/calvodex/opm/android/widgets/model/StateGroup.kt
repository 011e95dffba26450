package com.calvodex.opm.android.widgets.model

/** State group for widget updates. **/
enum class StateGroup {
    /**
     * Same five constants, in the same order, as State.
     */
    LOADING,
    SUCCESS,
    FAILURE,
    NO_NETWORK,
    LOGGED_OUT
}
