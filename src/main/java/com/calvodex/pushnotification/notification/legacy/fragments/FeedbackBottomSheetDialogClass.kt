/*
 * Collects the user's reasons for turning off notifications in a bottom sheet with two checkboxes
 * and a free-text field. The send button is enabled only while at least one of these holds input.
 * onCreateView inflates the layout, styles the dialog window and wires the listeners.
 * onViewCreated then takes the sheet's BottomSheetBehavior so that focus on the text field expands
 * the sheet. Both the send button and the "don't show again" link call sendFeedbackToServer, which
 * appends numbered lines to the shared finalFeedback builder before the dialog is dismissed.
 */
package com.calvodex.pushnotification.notification.legacy.fragments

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
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.databinding.BottomSheetNotificationFeedbackBinding

import java.util.HashMap

class FeedbackBottomSheetDialogClass : BottomSheetDialogFragment() {

    lateinit var binder: BottomSheetNotificationFeedbackBinding

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Holds a header line followed by one numbered line per answer. It lives as long as the
     * fragment instance and nothing here clears it, so each call to onCreateView adds another
     * header.
     */
    private val finalFeedback = StringBuilder()
    override fun getTheme() = R.style.bottomSheetDialog_Feedback
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binder = DataBindingUtil.inflate(
            inflater,
            R.layout.bottom_sheet_notification_feedback,
            container,
            false
        )

        finalFeedback.append("NotificationDisableFeedback").append("\n")

        // ADJUST_RESIZE lets the dialog shrink above the soft keyboard so the text field stays in
        // view.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits. A night configuration
        // yields UI_MODE_NIGHT_YES and a lighter 0.3 dim; any other value gives 0.5.
        val isDarkModeOn =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dimAmount = if (isDarkModeOn) 0.3f else 0.5f
        dialog?.window?.setDimAmount(dimAmount)

        // Sets the starting state with the same rule the listeners use: enabled if either box is
        // checked or the trimmed text is non-empty. Text made only of whitespace counts as empty.
        binder.sendButton.isEnabled = binder.checkboxFrequent.isChecked || binder.checkboxBusinessHrs.isChecked
                || binder.editTextFeedback.text.trim().isNotEmpty()

        binder.sendButton.setOnClickListener {
            // Feedback is recorded first, then the sheet is dismissed, then the toast is shown.
            if (it.isEnabled){
                sendFeedbackToServer()
                dismiss()
                showAcknowledgement()
            }

        }

        // Checking a box enables sending outright. Unchecking it recomputes the state from the
        // other two inputs.
        binder.checkboxFrequent.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // Skips the checkbox animation and draws the checked state at once.
                button.jumpDrawablesToCurrentState()
                binder.sendButton.isEnabled = true
            } else {
                binder.sendButton.isEnabled = binder.checkboxBusinessHrs.isChecked || binder.editTextFeedback.text.trim().isNotEmpty()
            }

        }

        binder.checkboxBusinessHrs.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binder.checkboxBusinessHrs.jumpDrawablesToCurrentState()
                binder.sendButton.isEnabled = true
            } else {
                binder.sendButton.isEnabled = binder.checkboxFrequent.isChecked || binder.editTextFeedback.text.trim().isNotEmpty()
            }

        }

        binder.editTextFeedback.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Reads the incoming text s rather than the field itself. A null s counts as
                // empty.
                binder.sendButton.isEnabled =
                    (s?.trim()?.isNotEmpty() ?: false) || binder.checkboxFrequent.isChecked || binder.checkboxBusinessHrs.isChecked
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Does not check the enabled state. sendFeedbackToServer appends nothing when no input is
        // present.
        binder.dontShowAgainTextView.setOnClickListener {
            sendFeedbackToServer()
            dismiss()
        }

        binder.closeFeedback.setOnClickListener {
            dismiss()
        }

        return binder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment's view sits inside the sheet container, and the behavior is read from that
        // parent. The view must already be attached for this, which is why it happens here and not
        // in onCreateView.
        val parent = requireView().parent as View
        bottomSheetBehavior = BottomSheetBehavior.from<View>(parent)
        // Expand the sheet while the feedback field has focus, collapse it otherwise
        binder.editTextFeedback.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            else bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // In the collapsed and expanded states the callback reapplies the sheet background.
        // Collapsed and every other state (dragging, settling, hidden) reset the height to wrap
        // content. Those other states also switch the activity window to ADJUST_PAN.
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState){
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        bottomSheet.setBackgroundResource(R.drawable.notifcation_feedback_bottom_sheet_bg)
                        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        bottomSheet.setBackgroundResource(R.drawable.notifcation_feedback_bottom_sheet_bg)
                    }
                    else ->{
                        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }

                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })

    }

    private fun showAcknowledgement() {
        Toast.makeText(requireContext(), "Thank you for your feedback!", Toast.LENGTH_SHORT).show()
    }

    /**
     * The numbering is tied to the source of each answer: 1 for the first checkbox, 2 for the
     * second, 3 for the text. For example, the second box checked plus the text " hi " appends "2.
     * <label>\n3. hi".
     */
    private fun sendFeedbackToServer() {
        if (
            binder.editTextFeedback.text.trim().isNotEmpty()
            || binder.checkboxFrequent.isChecked
            || binder.checkboxBusinessHrs.isChecked
        ) {
            if (binder.checkboxFrequent.isChecked) {
                finalFeedback.append("1. ").append(binder.checkboxFrequent.text).append("\n")
            }
            if (binder.checkboxBusinessHrs.isChecked){
                finalFeedback.append("2. ").append(binder.checkboxBusinessHrs.text).append("\n")
            }
            if (binder.editTextFeedback.text.isNotEmpty()) {
                val feedbackOptional: MutableMap<String, String> = HashMap()
                feedbackOptional["NOTIFICATION_DISABLE_FEEDBACK_OPTIONAL"] =
                    binder.editTextFeedback.text.trim().toString()
                finalFeedback.append("3. ").append(binder.editTextFeedback.text.trim())
            }
        }
    }

}
