package com.calvodex.fwa.utils.layout_utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.get
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** A vertical list, with dividers between rows when [addDivider]. */
fun RecyclerView.initRecyclerview(context: Context, addDivider: Boolean) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    if (addDivider) addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}

/** Wires a toolbar search item: [onExpand]/[onCollapse] run as the search view opens and closes. */
fun MenuItem.initSearchView(activity: AppCompatActivity, searchView: SearchView, onExpand: () -> Unit, onCollapse: () -> Unit) {
    setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            onExpand()
            return true
        }

        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            searchView.setQuery("", false)
            activity.invalidateOptionsMenu()
            onCollapse()
            return true
        }
    })
}

/** Makes a swipe between pages need a longer drag (three times the touch slop). */
fun ViewPager2.reduceDragSensitivity() {
    val recycler = (0 until childCount).map { getChildAt(it) }.filterIsInstance<RecyclerView>().firstOrNull() ?: return
    try {
        val slop = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
        slop.set(recycler, slop.get(recycler) as Int * 3)
    } catch (e: Exception) {
        // a RecyclerView without the field keeps its slop
    }
}

/** Puts [view] at [index] in place of the view there, with that view's layout parameters. */
fun LinearLayout.replaceViewAtIndexWithLayoutParams(index: Int, view: View) {
    view.layoutParams = this[index].layoutParams
    removeViewAt(index)
    addView(view, index)
}

/** A progress circle over the whole window that blocks input while shown. */
class FullPageOverlayProgressLoader(context: Context) {
    private val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(FrameLayout(context).apply { addView(ProgressBar(context)) })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show() = dialog.show()

    fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }
}
