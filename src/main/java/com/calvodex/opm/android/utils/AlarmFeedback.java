/*
 * Dialog fragment that collects free-text feedback about alarms. Cancel resets the "action_count"
 * preference to "0", logs a cancel event and closes the dialog. Send acts only on non-blank text.
 * It sends the text as feedback, sets "SHOW_ALARM_FEEDBACK_AD" to "true", logs a send event and
 * closes. Every dismissal resets "action_count" again. The dismissal is passed on to the hosting
 * activity only when the public activity field has been set and that activity is an
 * OnDismissListener.
 */
package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calvodex.opm.R;
import com.calvodex.opm.android.interfaces.DismissClickAction;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.feedback.AppticsFeedback;

public class AlarmFeedback extends DialogFragment {

    public DismissClickAction dimissClickAction;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the callback in the public field.
     */
    public void setCustomListener(DismissClickAction dimissClickAction) {
        this.dimissClickAction = dimissClickAction;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alarm_feedback_view, null);
        LinearLayout linearLayout = dialogLayout.findViewById(R.id.circle_icon_layout);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.circle_troubleshoot_alert_dialog));

        MaterialButton cancelBtn = dialogLayout.findViewById(R.id.cancel_id);
        MaterialButton sendBtn = dialogLayout.findViewById(R.id.send_id);
        EditText editText = dialogLayout.findViewById(R.id.user_thought_edit_text);

        // Cancel resets the same counter that onDismiss resets.
        cancelBtn.setOnClickListener(v -> {
            OPMDelegate.dINSTANCE.writeSharedPreferences("action_count", "0");
            String cancelAlarmFeedback = ZAEvents.ALARM_FEEDBACK.CANCELLED;
            AppticsEvents.INSTANCE.addEvent(cancelAlarmFeedback);
            dismiss();

        });
        sendBtn.setOnClickListener(v -> {
            try {
                // Whitespace-only text such as "   " fails the trim check, so nothing is sent and
                // the dialog stays open.
                if ((editText.getText() != null) && (editText.getText().length() != 0) && (!editText.getText().toString().trim().isEmpty())) {
                    String searchEditView = editText.getText().toString();
                    // The prefix is added to the untrimmed text, so leading and trailing spaces
                    // are kept.
                    String feedbackText = "Alarm Feedback : " + searchEditView;
                    AppticsFeedback.INSTANCE.sendFeedback(AppticsFeedback.Type.FEEDBACK, feedbackText, false, false, null);
                    OPMDelegate.dINSTANCE.writeSharedPreferences("SHOW_ALARM_FEEDBACK_AD", "true");
                    String sendAlarmFeedback = ZAEvents.ALARM_FEEDBACK.SEND;
                    AppticsEvents.INSTANCE.addEvent(sendAlarmFeedback);
                    dismiss();

                }
            } catch (Exception e) {
            }
        });
        builder.setView(dialogLayout);
        dialog = builder.create();

        // The transparent window background lets the inflated layout supply the visible dialog
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // The width is set to 85% of the device display width; for example 1080 px gives 918.
        layoutParams.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.85f);
        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            OPMDelegate.dINSTANCE.writeSharedPreferences("action_count", "0");
            // Forwarding happens only when a caller has set the public activity field. The
            // activity used for forwarding, however, is taken from getActivity().
            if (activity != null) {
                dismiss();
                FragmentActivity activity = getActivity();
                if (activity instanceof DialogInterface.OnDismissListener) {
                    ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
                }
            }
        } catch (Exception e) {
        }
    }
}
