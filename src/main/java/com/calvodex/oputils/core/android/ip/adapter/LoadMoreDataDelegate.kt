package com.calvodex.oputils.core.android.ip.adapter

/**
 * Asked for the next page when a list's last row is bound.
 */
interface LoadMoreDataDelegate {
    fun loadMoreData()
}
