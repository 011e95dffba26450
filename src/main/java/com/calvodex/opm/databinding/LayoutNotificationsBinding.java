/*
 * Holds typed references to the views of the layout_notifications layout, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.layout_notifications and hands its root to bind. bind resolves ten required children by
 * ID and builds the instance, and it can also be called directly on a tree that is already
 * inflated. Every field is final and set once in the private constructor, so an instance can only
 * come from bind. A tree that lacks any required child ends in a NullPointerException rather than
 * a partly filled binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class LayoutNotificationsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed from View to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComposeView composeDeviceList;

  @NonNull
  public final RobotoFontTextView errorRefresh;

  @NonNull
  public final LinearLayout mainNotifyOption;

  @NonNull
  public final TextView noNotificationText;

  @NonNull
  public final LinearLayout noNotifications;

  @NonNull
  public final LinearLayout noText;

  @NonNull
  public final LinearLayout portView;

  @NonNull
  public final TextView supportMailid;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final TextView textvalue;

  private LayoutNotificationsBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeDeviceList, @NonNull RobotoFontTextView errorRefresh,
      @NonNull LinearLayout mainNotifyOption, @NonNull TextView noNotificationText,
      @NonNull LinearLayout noNotifications, @NonNull LinearLayout noText,
      @NonNull LinearLayout portView, @NonNull TextView supportMailid,
      @NonNull TextView supportText, @NonNull TextView textvalue) {
    this.rootView = rootView;
    this.composeDeviceList = composeDeviceList;
    this.errorRefresh = errorRefresh;
    this.mainNotifyOption = mainNotifyOption;
    this.noNotificationText = noNotificationText;
    this.noNotifications = noNotifications;
    this.noText = noText;
    this.portView = portView;
    this.supportMailid = supportMailid;
    this.supportText = supportText;
    this.textvalue = textvalue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater derive layout parameters from
    // the parent without adding the view; any attaching happens just below. When attachToParent is
    // true, parent must be non-null or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout lacking a required ID fails here with the exception
    // built at the end of bind.
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the ID that was not
      // found, which the error message relies on.
      id = R.id.compose_device_list;
      ComposeView composeDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (composeDeviceList == null) {
        break missingId;
      }

      id = R.id.error_refresh;
      RobotoFontTextView errorRefresh = ViewBindings.findChildViewById(rootView, id);
      if (errorRefresh == null) {
        break missingId;
      }

      id = R.id.main_notify_option;
      LinearLayout mainNotifyOption = ViewBindings.findChildViewById(rootView, id);
      if (mainNotifyOption == null) {
        break missingId;
      }

      id = R.id.no_notification_text;
      TextView noNotificationText = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationText == null) {
        break missingId;
      }

      id = R.id.no_notifications;
      LinearLayout noNotifications = ViewBindings.findChildViewById(rootView, id);
      if (noNotifications == null) {
        break missingId;
      }

      id = R.id.no_text;
      LinearLayout noText = ViewBindings.findChildViewById(rootView, id);
      if (noText == null) {
        break missingId;
      }

      id = R.id.portView;
      LinearLayout portView = ViewBindings.findChildViewById(rootView, id);
      if (portView == null) {
        break missingId;
      }

      id = R.id.support_mailid;
      TextView supportMailid = ViewBindings.findChildViewById(rootView, id);
      if (supportMailid == null) {
        break missingId;
      }

      id = R.id.support_text;
      TextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.textvalue;
      TextView textvalue = ViewBindings.findChildViewById(rootView, id);
      if (textvalue == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast requires the root to be a
      // RelativeLayout, otherwise a ClassCastException is thrown.
      return new LayoutNotificationsBinding((RelativeLayout) rootView, composeDeviceList,
          errorRefresh, mainNotifyOption, noNotificationText, noNotifications, noText, portView,
          supportMailid, supportText, textvalue);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, if
    // error_refresh is the first child absent, compose_device_list is found, the break leaves id
    // at R.id.error_refresh, the message names that entry, and the later IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
