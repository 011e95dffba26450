/*
 * Styles an app bar SearchView and ties its look to the menu item's expand and collapse. Tapping
 * the tinted close button empties the query without submitting and drops focus. Expanding runs the
 * caller's callback, paints the action bar in the surface colour and recolours the text field.
 * Collapsing runs its own callback and restores the theme's colorPrimary. R here is the appcompat
 * one, so the view ids are the SearchView's internal ones, while app colours use the full package.
 */
package com.calvodex.apm.utils.kotlin_extensions

import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

fun MenuItem.initSearchView(
    activity: AppCompatActivity,
    searchView: SearchView,
    expandCallback: () -> Unit = {},
    collapseCallback: () -> Unit = {}
) {

    (searchView.findViewById<View>(R.id.search_close_btn) as ImageView).run {
        setColorFilter(
            ContextCompat.getColor(
                activity,
                com.calvodex.apm.R.color.Lt_font_black_light
            )
        )
        setOnClickListener {
            searchView.apply {
                setQuery("", false)
                clearFocus()
            }
        }
    }

    searchView.setPadding(-16, 0, 0, 0)

    setOnActionExpandListener(object :
        MenuItem.OnActionExpandListener {
        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            expandCallback()
            activity.supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        activity,
                        com.calvodex.apm.R.color.Lt_color_surface
                    )
                )
            )

            (searchView.findViewById<View>(R.id.search_src_text) as EditText).run {
                setTextColor(
                    ContextCompat.getColor(
                        activity,
                        com.calvodex.apm.R.color.Lt_font_black
                    )
                )
                setHintTextColor(
                    ContextCompat.getColor(
                        activity,
                        com.calvodex.apm.R.color.Lt_font_black_light
                    )
                )
                setPadding(-1, 0, 0, 0)
            }

            // Returning true lets the expansion go ahead; false would keep the item collapsed.
            return true
        }

        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            collapseCallback()

            val typeValue = TypedValue()
            // With resolveRefs set to true, attribute references are followed, so data holds the
            // final colour value the ColorDrawable needs.
            activity.theme.resolveAttribute(
                androidx.appcompat.R.attr.colorPrimary,
                typeValue,
                true
            )
            activity.supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                    typeValue.data
                )
            )
            return true
        }
    })
}
