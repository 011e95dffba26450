/*
 * Handles the keyboard's search key for the device search field: it logs a search event, shows the
 * clear icon only when the field has text, and hides the keyboard.
 */
package com.calvodex.opm.android.fragments

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

class SearchEditorActionListener(
    private val searchtext: EditText,
    private val cancelsearch: ImageView,
    private val fragment: NotificationFragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                AppticsEvents.addEvent(ZAEvents.Notifications_DeviceList.Search)
                val text = searchtext.text
                // INVISIBLE hides the icon but keeps its layout space, so the field does not
                // shift.
                if (text.isEmpty()) cancelsearch.visibility = View.INVISIBLE
                else cancelsearch.visibility = View.VISIBLE
                fragment.hideKeyboard()
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs; any exception is swallowed the same way, and other action IDs are ignored.
                false
            } catch (e: Exception) {
                false
            }
        } else false
    }
}
