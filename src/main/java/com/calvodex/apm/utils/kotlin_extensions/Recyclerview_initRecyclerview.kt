/*
 * Prepares a RecyclerView whose adapter is already set: it can add a vertical divider, and it sets
 * the adapter to restore saved state without waiting.
 */
package com.calvodex.apm.utils.kotlin_extensions

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.apm.R

fun RecyclerView.initRecyclerview(context: Context, addDivider: Boolean = true, dividerDrawable: Int = R.drawable.shape_vertical_divider) {
    // Every call adds another decoration, so calling this twice on one list draws doubled
    // dividers.
    if (addDivider) {
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            ContextCompat.getDrawable(context, dividerDrawable)?.let { setDrawable(it) }
        }.also {
            addItemDecoration(it)
        }
    }

    // Without an adapter this throws, so the adapter must be attached before this call.
    adapter?.run {
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
    } ?: throw Exception("Add Adapter for the recyclerview before initializing the recyclerview")
}
