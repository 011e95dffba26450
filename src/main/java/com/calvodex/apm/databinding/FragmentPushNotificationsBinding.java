/*
 * Binds the fragment_push_notifications layout, whose root is a ScrollView with two LinearLayout
 * sections and eight SwitchMaterial toggles beneath it. inflate creates the tree and hands its
 * root to bind. bind finds each required view under the root and passes them to the private
 * constructor. It returns only a fully bound instance and otherwise throws a NullPointerException
 * naming the first missing id. The binding only holds references; reading or saving the switch
 * states is left to the caller.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calvodex.apm.R;

public final class FragmentPushNotificationsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout legacy;

  @NonNull
  public final LinearLayout notificationSettings;

  @NonNull
  public final SwitchMaterial switchClear;

  @NonNull
  public final SwitchMaterial switchCritical;

  @NonNull
  public final SwitchMaterial switchDown;

  @NonNull
  public final SwitchMaterial switchNotifyAfterLogout;

  @NonNull
  public final SwitchMaterial switchSound;

  @NonNull
  public final SwitchMaterial switchUp;

  @NonNull
  public final SwitchMaterial switchVibrate;

  @NonNull
  public final SwitchMaterial switchWarning;

  /**
   * All eight SwitchMaterial parameters share one type, so the argument order in bind is the only
   * thing keeping each switch on its own field.
   */
  private FragmentPushNotificationsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout legacy, @NonNull LinearLayout notificationSettings,
      @NonNull SwitchMaterial switchClear, @NonNull SwitchMaterial switchCritical,
      @NonNull SwitchMaterial switchDown, @NonNull SwitchMaterial switchNotifyAfterLogout,
      @NonNull SwitchMaterial switchSound, @NonNull SwitchMaterial switchUp,
      @NonNull SwitchMaterial switchVibrate, @NonNull SwitchMaterial switchWarning) {
    this.rootView = rootView;
    this.legacy = legacy;
    this.notificationSettings = notificationSettings;
    this.switchClear = switchClear;
    this.switchCritical = switchCritical;
    this.switchDown = switchDown;
    this.switchNotifyAfterLogout = switchNotifyAfterLogout;
    this.switchSound = switchSound;
    this.switchUp = switchUp;
    this.switchVibrate = switchVibrate;
    this.switchWarning = switchWarning;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_push_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushNotificationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups stop at the first null. For example, if switchSound and switchUp were both missing,
    // the message would name switchSound.
    missingId: {
      id = R.id.legacy;
      LinearLayout legacy = ViewBindings.findChildViewById(rootView, id);
      if (legacy == null) {
        break missingId;
      }

      id = R.id.notification_settings;
      LinearLayout notificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettings == null) {
        break missingId;
      }

      id = R.id.switch_clear;
      SwitchMaterial switchClear = ViewBindings.findChildViewById(rootView, id);
      if (switchClear == null) {
        break missingId;
      }

      id = R.id.switch_critical;
      SwitchMaterial switchCritical = ViewBindings.findChildViewById(rootView, id);
      if (switchCritical == null) {
        break missingId;
      }

      id = R.id.switch_down;
      SwitchMaterial switchDown = ViewBindings.findChildViewById(rootView, id);
      if (switchDown == null) {
        break missingId;
      }

      id = R.id.switch_notify_after_logout;
      SwitchMaterial switchNotifyAfterLogout = ViewBindings.findChildViewById(rootView, id);
      if (switchNotifyAfterLogout == null) {
        break missingId;
      }

      id = R.id.switch_sound;
      SwitchMaterial switchSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.switch_up;
      SwitchMaterial switchUp = ViewBindings.findChildViewById(rootView, id);
      if (switchUp == null) {
        break missingId;
      }

      id = R.id.switch_vibrate;
      SwitchMaterial switchVibrate = ViewBindings.findChildViewById(rootView, id);
      if (switchVibrate == null) {
        break missingId;
      }

      id = R.id.switch_warning;
      SwitchMaterial switchWarning = ViewBindings.findChildViewById(rootView, id);
      if (switchWarning == null) {
        break missingId;
      }

      // rootView must be a ScrollView, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new FragmentPushNotificationsBinding((ScrollView) rootView, legacy,
          notificationSettings, switchClear, switchCritical, switchDown, switchNotifyAfterLogout,
          switchSound, switchUp, switchVibrate, switchWarning);
    }
    // The id here is the one assigned just before the failed lookup. It is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
