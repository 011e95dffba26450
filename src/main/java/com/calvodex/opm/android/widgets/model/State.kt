package com.calvodex.opm.android.widgets.model

/** State tracker for widget updates. **/
enum class State {
    /**
     * Same five constants, in the same order, as StateGroup.
     */
    LOADING,
    SUCCESS,
    FAILURE,
    NO_NETWORK,
    LOGGED_OUT
}
