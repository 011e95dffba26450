/*
 * Switches a shared swipe-to-refresh list layout between four mutually exclusive states: info
 * section, empty message, list and loader. It shows the view whose id is passed and sets the other
 * three to GONE, so at most one of them is ever visible after a call.
 */
package com.calvodex.apm.utils.kotlin_extensions

import android.view.View
import com.calvodex.apm.databinding.CommonSwipeToRefreshRecyclerLayoutBinding

/**
 * An id that matches none of the four views changes nothing, so callers pass one of the binding's
 * own ids, for example binding.loader.id.
 */
fun CommonSwipeToRefreshRecyclerLayoutBinding.makeVisible(item : Int){
    when(item) {
        infoSection.id -> {
            infoSection.visibility = View.VISIBLE
            noContentInfo.visibility = View.GONE
            recyclerViewList.visibility = View.GONE
            loader.visibility = View.GONE
        }
        noContentInfo.id -> {
            noContentInfo.visibility = View.VISIBLE
            infoSection.visibility = View.GONE
            recyclerViewList.visibility = View.GONE
            loader.visibility = View.GONE
        }
        recyclerViewList.id -> {
            recyclerViewList.visibility = View.VISIBLE
            infoSection.visibility = View.GONE
            noContentInfo.visibility = View.GONE
            loader.visibility = View.GONE
        }
        loader.id -> {
            recyclerViewList.visibility = View.GONE
            infoSection.visibility = View.GONE
            noContentInfo.visibility = View.GONE
            loader.visibility = View.VISIBLE
        }
    }
}

/** The same, with the binding passed as the first argument. */
@JvmName("makeVisibleIn")
fun makeVisible(binding: CommonSwipeToRefreshRecyclerLayoutBinding, item: Int) = binding.makeVisible(item)
