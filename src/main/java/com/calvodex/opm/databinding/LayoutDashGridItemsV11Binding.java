/*
 * Binds one dashboard grid cell layout, a RelativeLayout root with thirteen required children:
 * seven text views, three image views and three LinearLayouts. Both inflate overloads end in bind,
 * which resolves each child by id in the order the fields are declared. Lookup stops at the first
 * child it cannot find and throws, so a binding either holds all thirteen views or is never
 * created. The fields are public and final, so a binding stays tied to one view tree for its
 * lifetime.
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
import com.calvodex.opm.android.views.RobotoTextViewV11;

/**
 * A view binding class for the layout file R.layout.layout_dash_grid_items_v11.
 * This class allows type-safe access to views defined in the layout file.
 */
public final class LayoutDashGridItemsV11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextViewV11 alarmCount;

  @NonNull
  public final ImageView alarmImg;

  @NonNull
  public final LinearLayout category;

  @NonNull
  public final LinearLayout categoryDashLayout;

  @NonNull
  public final RobotoTextViewV11 categoryName;

  @NonNull
  public final RobotoTextViewV11 dashDownCount;

  @NonNull
  public final RobotoTextViewV11 dashMessage;

  @NonNull
  public final LinearLayout dashStatusIndicator;

  @NonNull
  public final RobotoTextViewV11 deviceAlarmCount;

  @NonNull
  public final RobotoTextViewV11 deviceCount;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final RobotoTextViewV11 severity;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up argument
   * against null.
   */
  private LayoutDashGridItemsV11Binding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextViewV11 alarmCount, @NonNull ImageView alarmImg,
      @NonNull LinearLayout category, @NonNull LinearLayout categoryDashLayout,
      @NonNull RobotoTextViewV11 categoryName, @NonNull RobotoTextViewV11 dashDownCount,
      @NonNull RobotoTextViewV11 dashMessage, @NonNull LinearLayout dashStatusIndicator,
      @NonNull RobotoTextViewV11 deviceAlarmCount, @NonNull RobotoTextViewV11 deviceCount,
      @NonNull ImageView deviceImg, @NonNull ImageView favIcon,
      @NonNull RobotoTextViewV11 severity) {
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
  public static LayoutDashGridItemsV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashGridItemsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it, while false returns the root itself so
    // bind can cast it to RelativeLayout. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_dash_grid_items_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashGridItemsV11Binding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each break in this labeled block skips the return and goes to the error path below, with id
    // still set to the view that failed. With thirteen lookups, a layout missing both fav_icon and
    // severity reports only fav_icon, because fav_icon is checked first.
    missingId: {
      id = R.id.alarm_count;
      // findChildViewById is generic, so its result is cast to the variable's type on assignment;
      // a view of another type under this id throws ClassCastException here instead of producing
      // null.
      RobotoTextViewV11 alarmCount = ViewBindings.findChildViewById(rootView, id);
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
      RobotoTextViewV11 categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.dash_down_count;
      RobotoTextViewV11 dashDownCount = ViewBindings.findChildViewById(rootView, id);
      if (dashDownCount == null) {
        break missingId;
      }

      id = R.id.dash_message;
      RobotoTextViewV11 dashMessage = ViewBindings.findChildViewById(rootView, id);
      if (dashMessage == null) {
        break missingId;
      }

      id = R.id.dash_status_indicator;
      LinearLayout dashStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dashStatusIndicator == null) {
        break missingId;
      }

      id = R.id.device_alarm_count;
      RobotoTextViewV11 deviceAlarmCount = ViewBindings.findChildViewById(rootView, id);
      if (deviceAlarmCount == null) {
        break missingId;
      }

      id = R.id.device_count;
      RobotoTextViewV11 deviceCount = ViewBindings.findChildViewById(rootView, id);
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
      RobotoTextViewV11 severity = ViewBindings.findChildViewById(rootView, id);
      if (severity == null) {
        break missingId;
      }

      // All thirteen lookups succeeded. The views are passed in field order, and the cast on the
      // root requires a RelativeLayout.
      return new LayoutDashGridItemsV11Binding((RelativeLayout) rootView, alarmCount, alarmImg,
          category, categoryDashLayout, categoryName, dashDownCount, dashMessage,
          dashStatusIndicator, deviceAlarmCount, deviceCount, deviceImg, favIcon, severity);
    }
    // Only a break reaches this point. The NullPointerException carries the readable id name, so
    // the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
