/*
 * Binds one dashboard grid item layout, rooted in a RelativeLayout, to typed references to its
 * thirteen child views. inflate creates the item's view tree and bind resolves every child by ID
 * in a fixed order. The result is either a fully populated binding or a NullPointerException that
 * names the first ID that was absent. Callers then set the item's counts, labels and icons through
 * the public final fields, without further findViewById calls.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutDashGridItemsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RobotoTextView alarmCount;

    @NonNull
    public final ImageView alarmImg;

    @NonNull
    public final LinearLayout category;

    @NonNull
    public final LinearLayout categoryDashLayout;

    @NonNull
    public final RobotoTextView categoryName;

    @NonNull
    public final RobotoTextView dashDownCount;

    @NonNull
    public final RobotoTextView dashMessage;

    @NonNull
    public final LinearLayout dashStatusIndicator;

    @NonNull
    public final RobotoTextView deviceAlarmCount;

    @NonNull
    public final RobotoTextView deviceCount;

    @NonNull
    public final ImageView deviceImg;

    @NonNull
    public final ImageView favIcon;

    @NonNull
    public final RobotoTextView severity;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter;
     * the arguments follow the order in which the fields are declared.
     */
    private LayoutDashGridItemsBinding(@NonNull RelativeLayout rootView, @NonNull RobotoTextView alarmCount,
            @NonNull ImageView alarmImg, @NonNull LinearLayout category,
            @NonNull LinearLayout categoryDashLayout, @NonNull RobotoTextView categoryName,
            @NonNull RobotoTextView dashDownCount, @NonNull RobotoTextView dashMessage,
            @NonNull LinearLayout dashStatusIndicator, @NonNull RobotoTextView deviceAlarmCount,
            @NonNull RobotoTextView deviceCount, @NonNull ImageView deviceImg, @NonNull ImageView favIcon,
            @NonNull RobotoTextView severity) {
        this.rootView = rootView;
        this.alarmCount = alarmCount;
        this.alarmImg = alarmImg;
        this.category = category;
        this.categoryDashLayout = categoryDashLayout;
        this.categoryName = categoryName;
        this.dashDownCount = dashDownCount;
        this.dashMessage = dashMessage;
        this.dashStatusIndicator = dashStatusIndicator;
        this.deviceAlarmCount = deviceAlarmCount;
        this.deviceCount = deviceCount;
        this.deviceImg = deviceImg;
        this.favIcon = favIcon;
        this.severity = severity;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDashGridItemsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the item gets no container layout parameters and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDashGridItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attaching off so the parent, if given, only supplies layout parameters.
        // The addView below attaches the item and needs a non-null parent whenever attachToParent
        // is true.
        View root = inflater.inflate(R.layout.layout_dash_grid_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDashGridItemsBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so a missing view can be reported by name.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below with one
        // break, skipping the remaining lookups and the constructor.
        missingId:
        {
            // The fixed order of lookups decides which ID is reported when several are missing. If
            // both category_name and severity are absent, only category_name appears in the
            // message.
            id = R.id.alarm_count;
            RobotoTextView alarmCount = ViewBindings.findChildViewById(rootView, id);
            if (alarmCount == null) {
                break missingId;
            }

            id = R.id.alarm_img;
            ImageView alarmImg = ViewBindings.findChildViewById(rootView, id);
            if (alarmImg == null) {
                break missingId;
            }

            id = R.id.category;
            LinearLayout category = ViewBindings.findChildViewById(rootView, id);
            if (category == null) {
                break missingId;
            }

            id = R.id.category_dash_layout;
            LinearLayout categoryDashLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryDashLayout == null) {
                break missingId;
            }

            id = R.id.category_name;
            RobotoTextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            id = R.id.dash_down_count;
            RobotoTextView dashDownCount = ViewBindings.findChildViewById(rootView, id);
            if (dashDownCount == null) {
                break missingId;
            }

            id = R.id.dash_message;
            RobotoTextView dashMessage = ViewBindings.findChildViewById(rootView, id);
            if (dashMessage == null) {
                break missingId;
            }

            id = R.id.dash_status_indicator;
            LinearLayout dashStatusIndicator = ViewBindings.findChildViewById(rootView, id);
            if (dashStatusIndicator == null) {
                break missingId;
            }

            id = R.id.device_alarm_count;
            RobotoTextView deviceAlarmCount = ViewBindings.findChildViewById(rootView, id);
            if (deviceAlarmCount == null) {
                break missingId;
            }

            id = R.id.device_count;
            RobotoTextView deviceCount = ViewBindings.findChildViewById(rootView, id);
            if (deviceCount == null) {
                break missingId;
            }

            id = R.id.device_img;
            ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
            if (deviceImg == null) {
                break missingId;
            }

            id = R.id.fav_icon;
            ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
            if (favIcon == null) {
                break missingId;
            }

            id = R.id.severity;
            RobotoTextView severity = ViewBindings.findChildViewById(rootView, id);
            if (severity == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned a view; the cast here is the only
            // type check on rootView itself.
            return new LayoutDashGridItemsBinding((RelativeLayout) rootView, alarmCount, alarmImg, category,
                    categoryDashLayout, categoryName, dashDownCount, dashMessage, dashStatusIndicator,
                    deviceAlarmCount, deviceCount, deviceImg, favIcon, severity);
        }
        // id holds the ID of the first view that failed its lookup. getResourceName turns it into
        // a resource name for the exception text, so the failure names a layout ID and not a raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
