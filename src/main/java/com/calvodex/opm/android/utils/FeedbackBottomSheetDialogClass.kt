/*
 * Shows a bottom sheet asking why the user turned off notifications, through two checkboxes and a
 * free-text field, and sends the answer as an Apptics feedback message. onCreateView inflates the
 * layout and writes a header into the feedback buffer. It also sets the window dim and wires
 * listeners that keep Send enabled only while a box is ticked or the trimmed text is non-empty.
 * onViewCreated then links text focus to expanding or collapsing the sheet. Both Send and "don't
 * show again" go through sendFeedbackToServer, which logs events and writes a shared-preference
 * flag.
 */
package com.calvodex.opm.android.utils

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.databinding.BottomSheetNotificationFeedbackBinding
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.feedback.AppticsFeedback

class FeedbackBottomSheetDialogClass : BottomSheetDialogFragment() {
    /**
     * Holds the message body for the whole fragment instance. Each onCreateView call appends
     * another header line to it, and sendFeedbackToServer appends the chosen options after that.
     */
    private val finalFeedback = StringBuilder()
    lateinit var binder: BottomSheetNotificationFeedbackBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    override fun getTheme(): Int {
        return R.style.bottomSheetDialog_Feedback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binder = DataBindingUtil.inflate(
            inflater, R.layout.bottom_sheet_notification_feedback, container, false
        )
        finalFeedback.append("NotificationDisableFeedback").append("\n")

        var isNightModeActive: Boolean
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val currentNightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Only UI_MODE_NIGHT_YES counts as night mode. UNDEFINED and any other value are treated
        // as day.
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                isNightModeActive = true
            }

            Configuration.UI_MODE_NIGHT_NO -> {
                isNightModeActive = false
            }

            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                isNightModeActive = false
            }

            else -> {
                isNightModeActive = false
            }
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The backdrop is dimmed less in dark mode, at 0.3 against 0.5, over a transparent dialog
        // background.
        val dimAmount: Float = if (isNightModeActive) {
            0.3f
        } else {
            0.5f
        }
        dialog?.window?.setDimAmount(dimAmount)
        // This applies the same rule the three listeners below enforce, so the button starts in
        // the right state before any change event fires.
        binder.sendButton.isEnabled =
            binder.checkboxFrequent.isChecked || binder.checkboxBusinessHrs.isChecked || binder.editTextFeedback.text.trim().isNotEmpty()
        binder.sendButton.setOnClickListener {
            if (it.isEnabled) {
                // Sending runs before dismiss, so the checkbox and text views are read while the
                // sheet is still showing.
                sendFeedbackToServer()
                dismiss()
                showAcknowledgement()
            }
        }
        binder.checkboxFrequent.setOnCheckedChangeListener { checkbox, isChecked ->
            if (isChecked) {
                // This snaps the checkbox drawable straight to its checked look instead of
                // animating the change.
                checkbox.jumpDrawablesToCurrentState()
                binder.sendButton.isEnabled = true
            } else {
                // When this box is unchecked, Send stays enabled only if the other box is ticked
                // or the text is non-empty. For example, text of "   " trims to empty, so with the
                // other box clear the button is disabled.
                binder.sendButton.isEnabled =
                    binder.checkboxBusinessHrs.isChecked || binder.editTextFeedback.text.trim().isNotEmpty()
            }
        }
        binder.checkboxBusinessHrs.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binder.checkboxBusinessHrs.jumpDrawablesToCurrentState()
                binder.sendButton.isEnabled = true
            } else {
                binder.sendButton.isEnabled =
                    binder.checkboxFrequent.isChecked || binder.editTextFeedback.text.trim().isNotEmpty()
            }
        }
        binder.editTextFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // This uses the incoming text s rather than the view. A null s counts as empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binder.sendButton.isEnabled =
                    s?.trim()?.isNotEmpty() == true || binder.checkboxFrequent.isChecked || binder.checkboxBusinessHrs.isChecked
            }

            override fun afterTextChanged(s: Editable?) {}

        })

        // The flag is written here directly, so it is set even when nothing was entered and
        // sendFeedbackToServer sends nothing.
        binder.dontShowAgainTextView.setOnClickListener {
            AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLE_FEEDBACK_DONOT_SHOW_AGAIN)
            OPMDelegate.dINSTANCE.writeSharedPreferences(
                "NOTIFICATION DISALLOW FEEDBACK SHOWN", "true"
            )
            sendFeedbackToServer()
            dismiss()
        }
        // Closing only logs an event. It writes no preference and sends no feedback.
        binder.closeFeedback.setOnClickListener {
            AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLE_FEEDBACK_CLOSED)
            dismiss()
        }
        return binder.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The BottomSheetBehavior belongs to the view's parent container. That parent exists only
        // once the view is attached, which is why the behavior is looked up here and not in
        // onCreateView.
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().parent as View)
        // Focus on the text field expands the sheet, and losing focus collapses it.
        binder.editTextFeedback.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_bg)
                    }

                    // When collapsed, the height is reset to wrap content so the sheet shrinks
                    // back to its contents.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_bg)
                        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                    else -> {
                        // Every other state, such as dragging, settling or hidden, changes the
                        // host activity's window rather than the dialog's window.
                        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    private fun showAcknowledgement() {
        Toast.makeText(requireContext(), "Thank you for your feedback!", Toast.LENGTH_SHORT).show()
    }

    private fun sendFeedbackToServer() {
        // This repeats the Send rule. If both boxes are clear and the text is blank, nothing is
        // logged, sent or stored.
        if ((binder.editTextFeedback.text.trim().isNotEmpty()) || (binder.checkboxFrequent.isChecked) || binder.checkboxBusinessHrs.isChecked) {
            if (binder.checkboxFrequent.isChecked) {
                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLE_FEEDBACK_FREQUENT)
                // The numbered prefixes mark the source of each line. For example, both boxes
                // ticked plus "too noisy" gives the header, "1. <frequent label>", "2. <business
                // label>" and "3. too noisy", the last line with no trailing newline.
                finalFeedback.append("1. ").append(binder.checkboxFrequent.text).append("\n")
            }
            if (binder.checkboxBusinessHrs.isChecked) {
                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLE_FEEDBACK_BUSINESS_HRS)
                finalFeedback.append("2. ").append(binder.checkboxBusinessHrs.text).append("\n")
            }
            if (binder.editTextFeedback.text.trim().isNotEmpty()) {
                // The trimmed text is also attached to the analytics event as a JSON property.
                val map = hashMapOf("NOTIFICATION_DISABLE_FEEDBACK_OPTIONAL" to binder.editTextFeedback.text.trim().toString())
                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLE_FEEDBACK_OPTIONAL, map.asJson())
                finalFeedback.append("3. ").append(binder.editTextFeedback.text.trim())
            }
            AppticsFeedback.sendFeedback(
                AppticsFeedback.Type.FEEDBACK, finalFeedback.toString(), false, false, null, true
            )
            AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLE_FEEDBACK_SENT)
            // This uses the same key and value as the "don't show again" path.
            OPMDelegate.dINSTANCE.writeSharedPreferences("NOTIFICATION DISALLOW FEEDBACK SHOWN", "true")
        }
    }
}
