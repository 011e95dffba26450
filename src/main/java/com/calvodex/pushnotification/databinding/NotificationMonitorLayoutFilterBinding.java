/*
 * Binds the notification_monitor_layout_filter layout to typed fields. inflate builds the view
 * tree from the layout resource and passes the root to bind. bind looks up each required child by
 * id, wraps the two included sub-layouts in their own binding classes, and fills the holder. The
 * constructor is private, so instances come only from inflate or bind. Callers then use getRoot
 * and the public final fields, which are all non-null once bind returns.
 */
package com.calvodex.pushnotification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.pushnotification.R;

public final class NotificationMonitorLayoutFilterBinding implements ViewBinding {
  /**
   * Same object as monitorfilter, because bind passes the cast root into both slots; getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout a1View;

  @NonNull
  public final TextView advancedFiltersLabel;

  @NonNull
  public final LinearLayout bottomActions;

  /**
   * Nested binding for the included error layout, built by CommonErrorInfoLayoutBinding.bind on
   * the included view's root.
   */
  @NonNull
  public final CommonErrorInfoLayoutBinding commonErrorInfoLayout;

  @NonNull
  public final CommonLoadingLayoutBinding commonLoadingLayout;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MaterialButton filterApply;

  @NonNull
  public final LinearLayout filterBySeverity;

  @NonNull
  public final TextView filterReset;

  /**
   * Holds the root view itself rather than a descendant, so bind casts it instead of searching for
   * it.
   */
  @NonNull
  public final LinearLayout monitorfilter;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is already non-null.
   */
  private NotificationMonitorLayoutFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout a1View, @NonNull TextView advancedFiltersLabel,
      @NonNull LinearLayout bottomActions,
      @NonNull CommonErrorInfoLayoutBinding commonErrorInfoLayout,
      @NonNull CommonLoadingLayoutBinding commonLoadingLayout, @NonNull LinearLayout content,
      @NonNull MaterialButton filterApply, @NonNull LinearLayout filterBySeverity,
      @NonNull TextView filterReset, @NonNull LinearLayout monitorfilter, @NonNull TabLayout tabs,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.a1View = a1View;
    this.advancedFiltersLabel = advancedFiltersLabel;
    this.bottomActions = bottomActions;
    this.commonErrorInfoLayout = commonErrorInfoLayout;
    this.commonLoadingLayout = commonLoadingLayout;
    this.content = content;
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

  @NonNull
  public static NotificationMonitorLayoutFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMonitorLayoutFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params and the
    // return value is the layout's own root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.notification_monitor_layout_filter, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMonitorLayoutFilterBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.a1View;
      // Lookups run in a fixed order, so when several ids are absent the earliest is reported. For
      // example, with both filter_reset and tabs missing, id still holds R.id.filter_reset at the
      // break.
      LinearLayout a1View = ViewBindings.findChildViewById(rootView, id);
      if (a1View == null) {
        break missingId;
      }

      id = R.id.advanced_filters_label;
      TextView advancedFiltersLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedFiltersLabel == null) {
        break missingId;
      }

      id = R.id.bottom_actions;
      LinearLayout bottomActions = ViewBindings.findChildViewById(rootView, id);
      if (bottomActions == null) {
        break missingId;
      }

      id = R.id.common_error_info_layout;
      View commonErrorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonErrorInfoLayout == null) {
        break missingId;
      }
      // Wrapping happens immediately. A view missing inside the included layout throws from the
      // nested bind before the remaining ids here are checked.
      CommonErrorInfoLayoutBinding binding_commonErrorInfoLayout = CommonErrorInfoLayoutBinding.bind(commonErrorInfoLayout);

      id = R.id.common_loading_layout;
      View commonLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonLoadingLayout == null) {
        break missingId;
      }
      CommonLoadingLayoutBinding binding_commonLoadingLayout = CommonLoadingLayoutBinding.bind(commonLoadingLayout);

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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
      TextView filterReset = ViewBindings.findChildViewById(rootView, id);
      if (filterReset == null) {
        break missingId;
      }

      // No lookup or null check is needed here. The cast throws ClassCastException if the layout's
      // root is not a LinearLayout.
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

      // Reached only when all eleven lookups found a view.
      return new NotificationMonitorLayoutFilterBinding((LinearLayout) rootView, a1View,
          advancedFiltersLabel, bottomActions, binding_commonErrorInfoLayout,
          binding_commonLoadingLayout, content, filterApply, filterBySeverity, filterReset,
          monitorfilter, tabs, toolBar);
    }
    // getResourceName returns package:type/entry, so the message reads like "Missing required view
    // with ID: com.calvodex.pushnotification:id/tabs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
