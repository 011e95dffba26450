// Stand-in for the maker's analytics consent widget (AppticsWidget), written from the app's calls
// (opm fragments/Settings.java, LayoutSettingsBinding): a view holding two rows, usage statistics
// and crash reports, each a title, a hint line and a Switch, found by the app under the ids
// share_stats_title/share_stats_switch and share_crash_title/share_crash_switch (looked up by name
// in the app's resources). The switches show and set AppticsSettings.trackingStatus; nothing is sent.
package com.zoho.apptics.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zoho.apptics.common.AppticsSettings;
import com.zoho.apptics.common.AppticsTrackingState;

public class AppticsWidget extends LinearLayout {
    private final TextView[] titles = new TextView[2];
    private final TextView[] hints = new TextView[2];
    private final Switch[] switches = new Switch[2];

    public AppticsWidget(Context context) {
        this(context, null);
    }

    public AppticsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addRow(0, "share_stats", "Share usage statistics", "Anonymous usage data that helps improve the app");
        addRow(1, "share_crash", "Share crash reports", "Reports sent when the app crashes");
        AppticsTrackingState s = AppticsSettings.trackingStatus;
        switches[0].setChecked(s.name().startsWith("USAGE_AND_CRASH") || s.name().startsWith("ONLY_USAGE"));
        switches[1].setChecked(s.name().startsWith("USAGE_AND_CRASH") || s.name().startsWith("ONLY_CRASH"));
        for (Switch sw : switches) {
            sw.setOnCheckedChangeListener((b, checked) -> storeState());
        }
    }

    private void addRow(int i, String idPrefix, String title, String hint) {
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        titles[i] = new TextView(getContext());
        titles[i].setId(idFor(idPrefix + "_title"));
        titles[i].setText(title);
        hints[i] = new TextView(getContext());
        hints[i].setText(hint);
        texts.addView(titles[i]);
        texts.addView(hints[i]);
        switches[i] = new Switch(getContext());
        switches[i].setId(idFor(idPrefix + "_switch"));
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(switches[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int idFor(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private void storeState() {
        boolean usage = switches[0].isChecked();
        boolean crash = switches[1].isChecked();
        AppticsSettings.trackingStatus = usage && crash ? AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
                : usage ? AppticsTrackingState.ONLY_USAGE_TRACKING_WITHOUT_PII
                : crash ? AppticsTrackingState.ONLY_CRASH_TRACKING_WITHOUT_PII
                : AppticsTrackingState.NO_TRACKING;
    }

    public void setTypeFace(Typeface typeface) {
        for (int i = 0; i < 2; i++) {
            titles[i].setTypeface(typeface);
            hints[i].setTypeface(typeface);
        }
    }

    public void setTitleTextColor(int color) {
        for (TextView t : titles) {
            t.setTextColor(color);
        }
    }

    public void setHintTextColor(int color) {
        for (TextView t : hints) {
            t.setTextColor(color);
        }
    }
}
