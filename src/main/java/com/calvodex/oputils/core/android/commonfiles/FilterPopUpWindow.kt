/*
 * Shows the filter list as a full-screen popup and reports the chosen filter value to a
 * CommonFilterDelegate. setPopUpWindow must run first, with context and filterType already set,
 * because it fills the adapter and creates the lateinit view and popupWindow that showPopup uses.
 * Apply stores the selected row as appliedIndex and sends that row's value. Reset only rechecks
 * row 0. The toolbar back arrow restores the selection from filterString or appliedIndex and
 * dismisses the popup, and showPopup performs the same restore before displaying.
 */
package com.calvodex.oputils.core.android.commonfiles

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.oputils.core.R

/**
 * filterString, when non-null, names the key of the row to restore on reopen and takes precedence
 * over appliedIndex until the next apply clears it.
 */
class FilterPopUpWindow(var filterString: String? = null) {

    lateinit var view: View

    lateinit var popupWindow: PopupWindow

    val adapter = CommonFilterRecyclerAdapter()

    var filterType = CommonFilterType.IPV4

    /**
     * Index in adapter.filterData of the last applied row; it restores the selection when
     * filterString is null.
     */
    var appliedIndex = 0
    var title: String = ""

    var context: Context? = null

    var delegate: CommonFilterDelegate? = null

    fun setPopUpWindow() {
        // Without a context nothing is built and view and popupWindow stay uninitialized, so a
        // later showPopup would throw.
        val context = this.context ?: return
        val inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        view = inflater.inflate(R.layout.filter_popup_layout, null)

        val recyclerView = view.findViewById<RecyclerView>(R.id.filterRecycler)
        adapter.filterType = filterType
        adapter.setData()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        popupWindow = PopupWindow(
                view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )

        popupWindow.apply {
            animationStyle = 0

            contentView = view

            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            isFocusable = true
        }

        val robotoRegular = ResourcesCompat.getFont(
            context, R.font.roboto_regular
        )
        val toolbarTitle = SpannableString(title)
        robotoRegular?.let { typeface ->
            toolbarTitle.setSpan(
                typeface, 0,
                toolbarTitle.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }

        //Toolbar
        val toolbar = view.findViewById<Toolbar>(R.id.tool_bar)

        // Inside apply, title resolves to the Toolbar's title and context to the local val, not to
        // this class's properties.
        toolbar.apply {
            visibility = View.VISIBLE
            setPaddingRelative(0, 0, 0, 0)
            setTitleTextColor(context.resources.getColor(R.color.theme_text))
            title = toolbarTitle

            val backArrow = context.resources.getDrawable(R.drawable.back_white, null)
            backArrow.setTint(context.resources.getColor(R.color.theme_text))
            navigationIcon = backArrow

            setNavigationOnClickListener {
                var index = -1
                // Picks the first row whose key equals filterString; if no row matches, index
                // stays -1.
                if(filterString != null) {
                    for((i, value) in adapter.filterData.withIndex()) {
                        if(value.key.equals(filterString)) {
                            index = i
                            break
                        }
                    }
                } else {
                    index = appliedIndex
                }
                adapter.selectedIndex = index
                popupWindow.dismiss()
            }
        }

        view.findViewById<Button>(R.id.apply_button).setOnClickListener {
            appliedIndex = adapter.selectedIndex
            // The popup stays open after apply, and clearing filterString makes later restores use
            // appliedIndex.
            delegate?.applyFilter(adapter.filterData[adapter.selectedIndex].value)
            filterString = null
        }

        view.findViewById<Button>(R.id.reset_button).setOnClickListener {
            // Only rechecks the first row; the delegate hears nothing until apply.
            adapter.selectedIndex = 0
            adapter.notifyDataSetChanged()
        }
    }


    fun showPopup() {
        // A selection still at 0 is left alone; otherwise it is reset to the restored row, e.g.
        // filterString "Used" in the IPV4 list resolves to index 2.
        if (adapter.selectedIndex != 0) {
            var index = -1
            if(filterString != null) {
                for((i, value) in adapter.filterData.withIndex()) {
                    if(value.key.equals(filterString)) {
                        index = i
                        break
                    }
                }
            } else {
                index = appliedIndex
            }
            adapter.selectedIndex = index
        }
        // Rebinds so the radio buttons show the restored selection before the popup appears
        // centered.
        adapter.notifyDataSetChanged()
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        popupWindow.update()
    }
}
