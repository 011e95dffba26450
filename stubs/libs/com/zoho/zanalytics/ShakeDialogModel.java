// Stand-in for the maker's older analytics library (ShakeDialogModel), written from its one user,
// the data binding CustomDialogBinding (custom_dialog layout), which calls bugreport(View) and
// dismiss(View) from the dialog's two buttons. Both close the dialog; a bug report then opens the
// feedback entry point of the feedback stand-in.
package com.zoho.zanalytics;

import android.app.Dialog;
import android.view.View;

import com.zoho.apptics.feedback.AppticsFeedback;

public class ShakeDialogModel {
    private final Dialog dialog;

    public ShakeDialogModel(Dialog dialog) {
        this.dialog = dialog;
    }

    public void bugreport(View view) {
        dialog.dismiss();
        AppticsFeedback.openFeedback(dialog.getOwnerActivity());
    }

    public void dismiss(View view) {
        dialog.dismiss();
    }
}
