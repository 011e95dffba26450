/*
 * Names the states a request's outcome can report, from loading to no data.
 */
package com.calvodex.apm.api

enum class ApiResult {
    LOADING, SUCCESS, NO_INTERNET, ERROR, NO_DATA
}
