/*
 * Five load states: in progress, success, and three distinct failure cases.
 */
package com.calvodex.opm.android.activities

enum class STATE {
    LOADING,
    SUCCESS,
    ERROR,
    NO_INTERNET,
    TIMEOUT
}
