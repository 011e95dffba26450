/*
 * Binds one row of a device alarm list, a LinearLayout root, to typed references to its six child
 * views. inflate creates the row and bind resolves each child by ID in declaration order. bind
 * either returns a binding holding all six or throws, naming the first ID it could not find.
 * Callers fill in the alarm's text, category and status through the public final fields.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ExpandableTextView;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class LayoutDeviceAlarmListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RobotoFontTextView alarmLastupdated;

    @NonNull
    public final ExpandableTextView alarmMessage;

    @NonNull
    public final LinearLayout categoryLayout;

    @NonNull
    public final RobotoFontTextView categoryText;

    @NonNull
    public final ImageView notesActionMore;

    /**
     * Typed as a plain View, so bind only requires that some view with this ID exists, whatever
     * its class.
     */
    @NonNull
    public final View statusColor;

    private LayoutDeviceAlarmListBinding(@NonNull LinearLayout rootView, @NonNull RobotoFontTextView alarmLastupdated,
            @NonNull ExpandableTextView alarmMessage, @NonNull LinearLayout categoryLayout,
            @NonNull RobotoFontTextView categoryText, @NonNull ImageView notesActionMore,
            @NonNull View statusColor) {
        this.rootView = rootView;
        this.alarmLastupdated = alarmLastupdated;
        this.alarmMessage = alarmMessage;
        this.categoryLayout = categoryLayout;
        this.categoryText = categoryText;
        this.notesActionMore = notesActionMore;
        this.statusColor = statusColor;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeviceAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the row detached and without container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeviceAlarmListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attaching off so a parent only supplies layout parameters. addView below
        // does the attaching and needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.layout_device_alarm_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeviceAlarmListBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // Any lookup that finds nothing breaks out of this block, skipping the rest and landing on
        // the error path with id unchanged.
        missingId:
        {
            id = R.id.alarm_lastupdated;
            RobotoFontTextView alarmLastupdated = ViewBindings.findChildViewById(rootView, id);
            if (alarmLastupdated == null) {
                break missingId;
            }

            id = R.id.alarm_message;
            ExpandableTextView alarmMessage = ViewBindings.findChildViewById(rootView, id);
            if (alarmMessage == null) {
                break missingId;
            }

            id = R.id.category_layout;
            LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryLayout == null) {
                break missingId;
            }

            id = R.id.category_text;
            RobotoFontTextView categoryText = ViewBindings.findChildViewById(rootView, id);
            if (categoryText == null) {
                break missingId;
            }

            id = R.id.notes_action_more;
            ImageView notesActionMore = ViewBindings.findChildViewById(rootView, id);
            if (notesActionMore == null) {
                break missingId;
            }

            id = R.id.status_color;
            View statusColor = ViewBindings.findChildViewById(rootView, id);
            if (statusColor == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; a root that is not a LinearLayout fails
            // here with a ClassCastException.
            return new LayoutDeviceAlarmListBinding((LinearLayout) rootView, alarmLastupdated, alarmMessage,
                    categoryLayout, categoryText, notesActionMore, statusColor);
        }
        // id is the first ID that failed. For example, if notes_action_more is absent, the
        // status_color lookup never runs and the message names notes_action_more.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
