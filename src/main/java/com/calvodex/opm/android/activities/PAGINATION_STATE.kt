/*
 * Two-value flag marking pagination as either idle or loading.
 */
package com.calvodex.opm.android.activities

enum class PAGINATION_STATE {
    PAGINATION_IDLE,
    PAGINATION_LOADING
}
