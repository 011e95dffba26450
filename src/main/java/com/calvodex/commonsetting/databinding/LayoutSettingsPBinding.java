package com.calvodex.commonsetting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.commonsetting.R;

/**
 * Binding for the layout_settings_p layout: the settings rows, three included dividers, and the
 * server and version texts. A view the layout lacks throws NullPointerException naming its id.
 */
public final class LayoutSettingsPBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull public final View personalize;
  @NonNull public final DividerPBinding personalizeDivider;
  @NonNull public final View pushNotifications;
  @NonNull public final DividerPBinding pushNotificationsDivider;
  @NonNull public final View timeOutInterval;
  @NonNull public final DividerPBinding timeOutIntervalDivider;
  @NonNull public final TextView timeoutEditIcon;
  @NonNull public final View applock;
  @NonNull public final View followLinkedIn;
  @NonNull public final View followLinkedInMini;
  @NonNull public final TextView followText;
  @NonNull public final TextView serverName;
  @NonNull public final View privacy;
  @NonNull public final View analytics;
  @NonNull public final View aboutUs;
  @NonNull public final View serverDetails;
  @NonNull public final View btnLogout;
  @NonNull public final TextView appVersion;

  private LayoutSettingsPBinding(@NonNull View rootView) {
    this.rootView = rootView;
    personalize = find(rootView, R.id.personalize);
    personalizeDivider = DividerPBinding.bind(find(rootView, R.id.personalize_divider));
    pushNotifications = find(rootView, R.id.push_notifications);
    pushNotificationsDivider = DividerPBinding.bind(find(rootView, R.id.push_notifications_divider));
    timeOutInterval = find(rootView, R.id.time_out_interval);
    timeOutIntervalDivider = DividerPBinding.bind(find(rootView, R.id.time_out_interval_divider));
    timeoutEditIcon = find(rootView, R.id.timeout_edit_icon);
    applock = find(rootView, R.id.applock);
    followLinkedIn = find(rootView, R.id.follow_linked_in);
    followLinkedInMini = find(rootView, R.id.follow_linked_in_mini);
    followText = find(rootView, R.id.follow_text);
    serverName = find(rootView, R.id.server_name);
    privacy = find(rootView, R.id.privacy);
    analytics = find(rootView, R.id.analytics);
    aboutUs = find(rootView, R.id.about_us);
    serverDetails = find(rootView, R.id.server_details);
    btnLogout = find(rootView, R.id.btn_logout);
    appVersion = find(rootView, R.id.app_version);
  }

  /** The view with this id under root; a missing one throws, naming the id. */
  static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsPBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsPBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_settings_p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsPBinding bind(@NonNull View rootView) {
    return new LayoutSettingsPBinding(rootView);
  }
}
