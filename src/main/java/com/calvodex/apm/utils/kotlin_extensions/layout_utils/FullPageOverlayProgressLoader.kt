/*
 * Shows a centered, spinning progress indicator over the whole screen inside a Dialog with a
 * transparent background, so the page underneath stays visible. The constructor builds the dialog
 * and its view once. After that, show and dismiss only toggle that same dialog, and each checks
 * isShowing first, so repeated calls change nothing. The loader starts non-cancelable, and
 * setCancelable can override that at any time.
 */
package com.calvodex.apm.utils.kotlin_extensions.layout_utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.calvodex.apm.R

class FullPageOverlayProgressLoader(context: Context) {

    private var dialog:Dialog = Dialog(context)
    private val progressBar:ProgressBar

    init{
        dialog.apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            // With this default, the back key and outside touches do not close the loader until a
            // caller passes true to setCancelable.
            setCancelable(false)
        }

        val mainLayout = RelativeLayout(context).apply {
            layoutParams  = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        progressBar  = ProgressBar(context).apply {
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                // This rule centers the spinner inside the full-screen RelativeLayout.
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
            indeterminateDrawable = ContextCompat.getDrawable(context,R.drawable.loading_rotate)
            indeterminateTintList = ContextCompat.getColorStateList(context,R.color.Lt_color_blue_light)
        }
        mainLayout.addView(progressBar)
        // The layout's own MATCH_PARENT params are passed along, so the content fills the dialog
        // window rather than wrapping the spinner.
        dialog.window?.setContentView(mainLayout,mainLayout.layoutParams)
        // The transparent window background leaves only the spinner drawn over the page.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    fun show() {
        // Calling show while the dialog is already visible does nothing.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun dismiss() {
        // Calling dismiss when nothing is shown does nothing.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun setCancelable(cancelable:Boolean) {
        dialog.setCancelable(cancelable)
    }


}
