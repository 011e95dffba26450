/*
 * Binds one row of the advanced filter layout: a LinearLayout root, exposed as getRoot() and as
 * topFilterlayout, with a bar chart container, a check box and name and value text views found by
 * id. Callers either go through inflate, which adds the row to its parent only on request, or pass
 * an existing row to bind. Either way, a missing child ends in a NullPointerException that names
 * its resource.
 */
package com.calvodex.pushnotification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.pushnotification.R;

public final class NotificationAdvancedFilterModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a FrameLayout container, not a chart view.
   */
  @NonNull
  public final FrameLayout barChart;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout topFilterlayout;

  @NonNull
  public final TextView value;

  private NotificationAdvancedFilterModelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout barChart, @NonNull CheckBox checkBox, @NonNull TextView name,
      @NonNull LinearLayout topFilterlayout, @NonNull TextView value) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.checkBox = checkBox;
    this.name = name;
    this.topFilterlayout = topFilterlayout;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationAdvancedFilterModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationAdvancedFilterModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the row's own root, even when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_advanced_filter_model, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationAdvancedFilterModelBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Children are checked in the order bar_chart, checkBox, name, value, and the first one absent
    // is the one reported.
    missingId: {
      id = R.id.bar_chart;
      FrameLayout barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // topFilterlayout needs no lookup because it is the row root cast to LinearLayout; it sits
      // between the lookups without changing id.
      LinearLayout topFilterlayout = (LinearLayout) rootView;

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new NotificationAdvancedFilterModelBinding((LinearLayout) rootView, barChart, checkBox,
          name, topFilterlayout, value);
    }
    // For example, a row without the value view stops here with id equal to R.id.value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
