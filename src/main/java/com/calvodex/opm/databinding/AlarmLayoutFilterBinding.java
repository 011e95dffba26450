/*
 * Binds the alarm filter layout: a LinearLayout root holding a toolbar, an acknowledgement row
 * with its label, infrastructure and severity filter rows, a spinner, apply and reset text views,
 * and a divider. inflate always hands the new root to bind. bind searches for nine child views by
 * ID in a fixed order and throws, naming the first that is not found. The root fills two fields,
 * so the same object is reachable through getRoot and as the public alarmfilter field.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.MonserratSemiBoldTextView;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class AlarmLayoutFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView ackLabel;

  @NonNull
  public final LinearLayout acknowledgementLayout;

  /**
   * Same object as rootView. bind fills it by casting the root, not by searching the children, so
   * it never fails as a missing view.
   */
  @NonNull
  public final LinearLayout alarmfilter;

  /**
   * Typed as a plain View, so any view class carrying this ID is accepted without a narrowing
   * cast.
   */
  @NonNull
  public final View divider6;

  @NonNull
  public final MonserratSemiBoldTextView filterApply;

  @NonNull
  public final LinearLayout filterByInfrastructure;

  @NonNull
  public final LinearLayout filterBySeverity;

  @NonNull
  public final MonserratSemiBoldTextView filterReset;

  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final Toolbar toolBar;

  private AlarmLayoutFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoFontTextView ackLabel, @NonNull LinearLayout acknowledgementLayout,
      @NonNull LinearLayout alarmfilter, @NonNull View divider6,
      @NonNull MonserratSemiBoldTextView filterApply,
      @NonNull LinearLayout filterByInfrastructure, @NonNull LinearLayout filterBySeverity,
      @NonNull MonserratSemiBoldTextView filterReset, @NonNull Spinner spinner1,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.ackLabel = ackLabel;
    this.acknowledgementLayout = acknowledgementLayout;
    this.alarmfilter = alarmfilter;
    this.divider6 = divider6;
    this.filterApply = filterApply;
    this.filterByInfrastructure = filterByInfrastructure;
    this.filterBySeverity = filterBySeverity;
    this.filterReset = filterReset;
    this.spinner1 = spinner1;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmLayoutFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmLayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching happens only through the
    // explicit addView below. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.alarm_layout_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmLayoutFilterBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      id = R.id.ack_label;
      RobotoFontTextView ackLabel = ViewBindings.findChildViewById(rootView, id);
      if (ackLabel == null) {
        break missingId;
      }

      id = R.id.acknowledgement_layout;
      LinearLayout acknowledgementLayout = ViewBindings.findChildViewById(rootView, id);
      if (acknowledgementLayout == null) {
        break missingId;
      }

      // No lookup and no null check here. The root is used as is, so a root that is not a
      // LinearLayout fails with ClassCastException, not with the missing-view message.
      LinearLayout alarmfilter = (LinearLayout) rootView;

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.filter_apply;
      MonserratSemiBoldTextView filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filter_by_infrastructure;
      LinearLayout filterByInfrastructure = ViewBindings.findChildViewById(rootView, id);
      if (filterByInfrastructure == null) {
        break missingId;
      }

      id = R.id.filter_by_severity;
      LinearLayout filterBySeverity = ViewBindings.findChildViewById(rootView, id);
      if (filterBySeverity == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      MonserratSemiBoldTextView filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      id = R.id.spinner1;
      Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      // Checked last, so when several views are absent the earliest in this order is reported. For
      // example, missing both ack_label and tool_bar reports ack_label.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new AlarmLayoutFilterBinding((LinearLayout) rootView, ackLabel, acknowledgementLayout,
          alarmfilter, divider6, filterApply, filterByInfrastructure, filterBySeverity,
          filterReset, spinner1, toolBar);
    }
    // The resource name is resolved only on this failure path, so a successful bind never reads
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
