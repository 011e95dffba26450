package com.calvodex.opm.android.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The window in which a user picks how long alarms of a device (type 1) or an interface (type 2)
 * are suppressed, shown as soon as it is made. The server's reply (jsonObject) gives the current
 * interval ("suppressInterval"); when it has "timeProps", the server also takes a from/to range
 * (interval "-2"), prefilled from timeProps' startTime/endTime. Intervals are minutes; "0" ends a
 * suppression and "-1" suppresses until it is ended. OK calls the listener's
 * onPositiveButtonClicked_latest and finished; Cancel calls onNegativeButtonClicked.
 */
public class SuppressAlarmIntervalWindow {

    private static final String[] INTERVALS = {"0", "15", "30", "60", "240", "720", "1440", "-1", "-2"};
    private static final String[] LABELS = {"Do not suppress", "15 minutes", "30 minutes", "1 hour", "4 hours",
            "12 hours", "1 day", "Until resumed", "From - To"};
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private int selected = 0;

    public SuppressAlarmIntervalWindow(Context context, View parent, String timeInterval, JSONObject jsonObject,
                                       OnDialogButtonClickListener listener, int type) {
        boolean hasRange = jsonObject != null && jsonObject.has("timeProps");
        JSONObject timeProps = hasRange ? jsonObject.optJSONObject("timeProps") : null;
        List<String> labels = new ArrayList<>();
        int count = hasRange ? INTERVALS.length : INTERVALS.length - 1;
        for (int i = 0; i < count; i++) {
            labels.add(LABELS[i]);
            if (INTERVALS[i].equals(timeInterval)) {
                selected = i;
            }
        }

        LinearLayout extras = new LinearLayout(context);
        extras.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        extras.setPadding(padding, 0, padding, 0);
        EditText from = dateField(context, "From (" + DATE_FORMAT + ")", timeProps != null ? timeProps.optString("startTime") : "");
        EditText to = dateField(context, "To (" + DATE_FORMAT + ")", timeProps != null ? timeProps.optString("endTime") : "");
        LinearLayout range = new LinearLayout(context);
        range.setOrientation(LinearLayout.VERTICAL);
        range.addView(from);
        range.addView(to);
        range.setVisibility(INTERVALS[selected].equals("-2") ? View.VISIBLE : View.GONE);
        extras.addView(range);
        CheckBox interfaces = new CheckBox(context);
        interfaces.setText("Also suppress the alarms of its interfaces");
        if (type == 1) {
            extras.addView(interfaces);
        }

        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle("Suppress alarms")
                .setSingleChoiceItems(labels.toArray(new String[0]), selected, (dialog, which) -> {
                    selected = which;
                    range.setVisibility(INTERVALS[which].equals("-2") ? View.VISIBLE : View.GONE);
                })
                .setView(extras)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onNegativeButtonClicked())
                .show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    String interval = INTERVALS[selected];
                    String fromDate = null, toDate = null;
                    if (interval.equals("-2")) {
                        fromDate = from.getText().toString().trim();
                        toDate = to.getText().toString().trim();
                        if (!validRange(fromDate, toDate)) {
                            Toast.makeText(context, "Enter a From time before the To time, as " + DATE_FORMAT, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    listener.onPositiveButtonClicked_latest(interval, fromDate, toDate, type == 1, type == 1 && interfaces.isChecked());
                    boolean kept = jsonObject != null && jsonObject.has("suppressInterval")
                            && interval.equals(jsonObject.optString("suppressInterval"));
                    listener.finished(kept ? "default_value" : interval, jsonObject);
                    alert.dismiss();
                });
    }

    private static EditText dateField(Context context, String hint, String value) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_DATETIME);
        field.setText(value);
        return field;
    }

    private static boolean validRange(String from, String to) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
        format.setLenient(false);
        try {
            return format.parse(from).before(format.parse(to));
        } catch (ParseException e) {
            return false;
        }
    }
}
