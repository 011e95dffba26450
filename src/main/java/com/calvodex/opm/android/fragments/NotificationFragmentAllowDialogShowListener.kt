/*
 * Restyles an AlertDialog when it appears: its positive and negative buttons both get the
 * darkmode_blue color from the fragment's resources and a 17 dip text size.
 */
package com.calvodex.opm.android.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.util.TypedValue
import com.calvodex.opm.R

class NotificationFragmentAllowDialogShowListener(
    private val alertDialog: AlertDialog,
    private val fragment: NotificationFragment
) : DialogInterface.OnShowListener {
    /**
     * The dialog argument is ignored, so the buttons styled are always those of the AlertDialog
     * given to the constructor.
     */
    override fun onShow(dialog: DialogInterface) {
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(
            TypedValue.COMPLEX_UNIT_DIP, 17F
        )
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(
            TypedValue.COMPLEX_UNIT_DIP, 17F
        )
    }
}
