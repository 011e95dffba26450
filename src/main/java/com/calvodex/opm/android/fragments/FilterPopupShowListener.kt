/*
 * Styles an AlertDialog once it appears: blue text on both buttons, 17dp button text, and the
 * fragment's varel_regular typeface on the message and the buttons. It must be set as the dialog's
 * show listener, because the buttons and the message view exist only after the dialog is shown.
 */
package com.calvodex.opm.android.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.calvodex.opm.R

class FilterPopupShowListener(
    private val alertDialog: AlertDialog,
    private val fragment: NotificationFragment
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
        // android.R.id.button1 and button2 are the positive and negative buttons; each cast throws
        // if its view is missing, such as a dialog with no message.
        val messageText = alertDialog.findViewById<View>(android.R.id.message) as TextView
        val okButton = alertDialog.findViewById<View>(android.R.id.button1) as TextView
        val cancelButton = alertDialog.findViewById<View>(android.R.id.button2) as TextView
        // DIP units scale the size with screen density and not with the user's font-size setting.
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
        messageText.typeface = fragment.varel_regular
        okButton.typeface = fragment.varel_regular
        cancelButton.typeface = fragment.varel_regular
    }
}
