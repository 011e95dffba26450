/*
 * Makes a ViewPager2 need a longer drag before paging. It reaches the pager's internal
 * RecyclerView through reflection and triples its touch slop, so 8 px becomes 24.
 */
package com.calvodex.apm.utils.kotlin_extensions

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.reduceDragSensitivity() {
    val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
    recyclerViewField.isAccessible = true
    val recyclerView = recyclerViewField.get(this) as RecyclerView

    val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
    touchSlopField.isAccessible = true
    val touchSlop = touchSlopField.get(recyclerView) as Int
    // Each further call multiplies the current slop again, so call it once per pager.
    touchSlopField.set(recyclerView, touchSlop*3)
}
