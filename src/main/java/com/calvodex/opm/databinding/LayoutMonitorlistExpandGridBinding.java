/*
 * Binds a swipeable list row whose root is a SwipeRevealLayout, giving typed access to fifteen
 * child views looked up by id plus the root itself. inflate creates the tree and delegates to
 * bind, which looks up the children in the order the fields are declared. It stops at the first
 * absent child and throws an exception that names its id. The root is held twice: as the private
 * rootView returned by getRoot and as the public swipeLayout field, both the same object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class LayoutMonitorlistExpandGridBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance stored in swipeLayout.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final CardView acardView;

  @NonNull
  public final FrameLayout backLayout;

  @NonNull
  public final RelativeLayout bvAlarm;

  @NonNull
  public final RobotoFontTextView category;

  @NonNull
  public final RobotoFontTextView deviceDisplName;

  @NonNull
  public final RobotoFontTextView deviceIp;

  @NonNull
  public final LinearLayout deviceLayout;

  @NonNull
  public final RobotoFontTextView deviceType;

  @NonNull
  public final TextView iconAlarmValue;

  @NonNull
  public final LinearLayout ipaddressLayout;

  @NonNull
  public final RobotoFontTextView iptext;

  /**
   * Typed only as View, so callers need a cast to use any subclass methods.
   */
  @NonNull
  public final View statusColor;

  @NonNull
  public final TextView suppressAlarmText;

  /**
   * Not a child lookup: bind fills this with the root view itself.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final LinearLayout swipeSuppressAlarmLayout;

  @NonNull
  public final LinearLayout textC;

  /**
   * Takes the root and all sixteen public views in field order; every argument must be non-null,
   * which bind guarantees before calling it.
   */
  private LayoutMonitorlistExpandGridBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull CardView acardView, @NonNull FrameLayout backLayout,
      @NonNull RelativeLayout bvAlarm, @NonNull RobotoFontTextView category,
      @NonNull RobotoFontTextView deviceDisplName, @NonNull RobotoFontTextView deviceIp,
      @NonNull LinearLayout deviceLayout, @NonNull RobotoFontTextView deviceType,
      @NonNull TextView iconAlarmValue, @NonNull LinearLayout ipaddressLayout,
      @NonNull RobotoFontTextView iptext, @NonNull View statusColor,
      @NonNull TextView suppressAlarmText, @NonNull SwipeRevealLayout swipeLayout,
      @NonNull LinearLayout swipeSuppressAlarmLayout, @NonNull LinearLayout textC) {
    this.rootView = rootView;
    this.acardView = acardView;
    this.backLayout = backLayout;
    this.bvAlarm = bvAlarm;
    this.category = category;
    this.deviceDisplName = deviceDisplName;
    this.deviceIp = deviceIp;
    this.deviceLayout = deviceLayout;
    this.deviceType = deviceType;
    this.iconAlarmValue = iconAlarmValue;
    this.ipaddressLayout = ipaddressLayout;
    this.iptext = iptext;
    this.statusColor = statusColor;
    this.suppressAlarmText = suppressAlarmText;
    this.swipeLayout = swipeLayout;
    this.swipeSuppressAlarmLayout = swipeSuppressAlarmLayout;
    this.textC = textC;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMonitorlistExpandGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMonitorlistExpandGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only borrows parent's layout parameters; attaching,
    // when requested, is done by the addView call below.
    View root = inflater.inflate(R.layout.layout_monitorlist_expand_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonitorlistExpandGridBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break lands on the error path with the failing
    // id. For instance, a row lacking icon_alarm_value stops after device_type and reports
    // icon_alarm_value, and the later views are never searched.
    missingId: {
      id = R.id.acard_view;
      CardView acardView = ViewBindings.findChildViewById(rootView, id);
      if (acardView == null) {
        break missingId;
      }

      id = R.id.back_layout;
      FrameLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.bv_alarm;
      RelativeLayout bvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (bvAlarm == null) {
        break missingId;
      }

      id = R.id.category;
      RobotoFontTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.device_displ_name;
      RobotoFontTextView deviceDisplName = ViewBindings.findChildViewById(rootView, id);
      if (deviceDisplName == null) {
        break missingId;
      }

      id = R.id.device_ip;
      RobotoFontTextView deviceIp = ViewBindings.findChildViewById(rootView, id);
      if (deviceIp == null) {
        break missingId;
      }

      id = R.id.device_layout;
      LinearLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.device_type;
      RobotoFontTextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      id = R.id.icon_alarm_value;
      TextView iconAlarmValue = ViewBindings.findChildViewById(rootView, id);
      if (iconAlarmValue == null) {
        break missingId;
      }

      id = R.id.ipaddress_layout;
      LinearLayout ipaddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipaddressLayout == null) {
        break missingId;
      }

      id = R.id.iptext;
      RobotoFontTextView iptext = ViewBindings.findChildViewById(rootView, id);
      if (iptext == null) {
        break missingId;
      }

      id = R.id.status_color;
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.suppress_alarm_text;
      TextView suppressAlarmText = ViewBindings.findChildViewById(rootView, id);
      if (suppressAlarmText == null) {
        break missingId;
      }

      // The swipe layout is the root, and findChildViewById searches only below the root, so the
      // root is cast here instead of being looked up. The cast comes after thirteen successful
      // lookups, so a wrongly typed root fails only once those children exist.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      // The lookups resume after the root cast. id still holds suppress_alarm_text until it is
      // reassigned here, which has no effect because no check sits in between.
      id = R.id.swipe_suppress_alarm_layout;
      LinearLayout swipeSuppressAlarmLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeSuppressAlarmLayout == null) {
        break missingId;
      }

      id = R.id.text_c;
      LinearLayout textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor's first parameter, yielding the same
      // object already held in swipeLayout.
      return new LayoutMonitorlistExpandGridBinding((SwipeRevealLayout) rootView, acardView,
          backLayout, bvAlarm, category, deviceDisplName, deviceIp, deviceLayout, deviceType,
          iconAlarmValue, ipaddressLayout, iptext, statusColor, suppressAlarmText, swipeLayout,
          swipeSuppressAlarmLayout, textC);
    }
    // Only reachable through a break; getResourceName converts the numeric id into a resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
