/*
 * Enumerates the loading and result states an API call can report.
 */
package com.calvodex.opm.android.utils

enum class ApiResult {
    NONE,
    LOADING,
    SUCCESS,
    NO_INTERNET,
    ERROR,
    NO_DATA,
    MAINPAGE_LOADING
}
