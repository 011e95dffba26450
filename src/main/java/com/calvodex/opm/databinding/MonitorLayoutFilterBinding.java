/*
 * Ties the monitor_layout_filter layout to typed fields for its toolbar, tab strip, filter
 * sections and apply and reset controls. inflate creates the tree and passes it to bind, which
 * finds each required child, reuses the root for the monitorfilter field, and builds the binding.
 * Any absent child stops the whole bind with an exception naming it.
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
import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.calvodex.opm.android.views.RobotoTextView;

/**
 * Every field is set once by the private constructor and never reassigned, so a caller can keep
 * the binding for as long as the view tree lives.
 */
public final class MonitorLayoutFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout a1View;

  @NonNull
  public final RobotoTextView advancedFiltersLabel;

  @NonNull
  public final LinearLayout bottomActions;

  @NonNull
  public final MaterialButton filterApply;

  @NonNull
  public final LinearLayout filterBySeverity;

  @NonNull
  public final RobotoFontTextView filterReset;

  @NonNull
  public final LinearLayout monitorfilter;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolBar;

  private MonitorLayoutFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout a1View,
      @NonNull RobotoTextView advancedFiltersLabel, @NonNull LinearLayout bottomActions,
      @NonNull MaterialButton filterApply, @NonNull LinearLayout filterBySeverity,
      @NonNull RobotoFontTextView filterReset, @NonNull LinearLayout monitorfilter,
      @NonNull TabLayout tabs, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.a1View = a1View;
    this.advancedFiltersLabel = advancedFiltersLabel;
    this.bottomActions = bottomActions;
    this.filterApply = filterApply;
    this.filterBySeverity = filterBySeverity;
    this.filterReset = filterReset;
    this.monitorfilter = monitorfilter;
    this.tabs = tabs;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and nothing attached; the root's own layout attributes have no
   * container to apply to until the caller adds it somewhere.
   */
  @NonNull
  public static MonitorLayoutFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorLayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters suited to
    // that parent; bind then runs the same way on a detached root or on one just added.
    View root = inflater.inflate(R.layout.monitor_layout_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks eight children in a fixed order: a1View, advanced_filters_label, bottom_actions,
   * filter_apply, filter_by_severity, filter_reset, tabs, tool_bar. The first null ends the
   * search, and id then holds that view's ID.
   */
  @NonNull
  public static MonitorLayoutFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.a1View;
      LinearLayout a1View = ViewBindings.findChildViewById(rootView, id);
      if (a1View == null) {
        break missingId;
      }

      id = R.id.advanced_filters_label;
      RobotoTextView advancedFiltersLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedFiltersLabel == null) {
        break missingId;
      }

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

      id = R.id.filter_by_severity;
      LinearLayout filterBySeverity = ViewBindings.findChildViewById(rootView, id);
      if (filterBySeverity == null) {
        break missingId;
      }

      id = R.id.filter_reset;
      RobotoFontTextView filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      // The root is cast and reused instead of searched for, so monitorfilter and getRoot return
      // the same LinearLayout; a root of another type throws ClassCastException here.
      LinearLayout monitorfilter = (LinearLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new MonitorLayoutFilterBinding((LinearLayout) rootView, a1View, advancedFiltersLabel,
          bottomActions, filterApply, filterBySeverity, filterReset, monitorfilter, tabs, toolBar);
    }
    // Converts the ID of the first absent view into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
