package com.calvodex.opm.android.views;

import org.json.JSONObject;

/**
 * The buttons of the suppress-interval window. A listener implements the form it uses; the others
 * do nothing.
 */
public interface OnDialogButtonClickListener {

    /**
     * Older form: only the chosen interval in minutes.
     */
    default void onPositiveButtonClicked(String timeInterval) {
    }

    default void onNegativeButtonClicked() {
    }

    /**
     * The chosen interval in minutes ("-1" for ever, "-2" for the from/to range), the range, and
     * whether the interfaces of a device are suppressed too.
     */
    default void onPositiveButtonClicked_latest(String timeInterval, String from_date, String to_date,
                                                boolean isDevice, boolean isInterfaceIncluded) {
    }

    /**
     * The chosen interval, or "default_value" when the one the server sent (in object_) was kept.
     */
    default void finished(String value, JSONObject object_) {
    }
}
