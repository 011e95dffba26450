/*
 * Binds device_pop_layout, a LinearLayout with a toolbar, a list container and a bottom action row
 * holding apply and reset controls. inflate builds the tree and calls bind, which fetches five
 * children in a fixed order. bind stops at the first absent one with a NullPointerException naming
 * its id. The root is also exposed as alarmfilter, so that field and getRoot return one object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class DevicePopLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the root cast in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout alarmfilter;

  @NonNull
  public final LinearLayout bottomActions;

  @NonNull
  public final MaterialButton filterApply;

  @NonNull
  public final RobotoFontTextView filterReset;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final Toolbar toolBar;

  private DevicePopLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout alarmfilter, @NonNull LinearLayout bottomActions,
      @NonNull MaterialButton filterApply, @NonNull RobotoFontTextView filterReset,
      @NonNull LinearLayout list, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.alarmfilter = alarmfilter;
    this.bottomActions = bottomActions;
    this.filterApply = filterApply;
    this.filterReset = filterReset;
    this.list = list;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicePopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicePopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_pop_layout, parent, false);
    // With attachToParent true, parent must be non-null. The view is attached before bind, so a
    // missing child still leaves it inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicePopLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root view itself is taken as alarmfilter. A non-LinearLayout root throws
      // ClassCastException here, before any child lookup.
      LinearLayout alarmfilter = (LinearLayout) rootView;

      id = R.id.bottom_actions;
      LinearLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      id = R.id.filter_apply;
      MaterialButton filterApply = ViewBindings.findChildViewById(rootView, id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      RobotoFontTextView filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Checked last, so when several ids are absent the exception names the earliest in this
      // order, for example bottom_actions rather than tool_bar.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new DevicePopLayoutBinding((LinearLayout) rootView, alarmfilter, bottomActions,
          filterApply, filterReset, list, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
