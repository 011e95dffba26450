package com.calvodex.commonsetting.databinding;

import static com.calvodex.commonsetting.databinding.LayoutSettingsPBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.commonsetting.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding for the fragment_privacy_p layout: the screenshot row with its switch and divider, the
 * shake-to-feedback section and the usage and crash switches.
 */
public final class FragmentPrivacyPBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull public final View screenshotLayout;
  @NonNull public final SwitchMaterial screenshotStatus;
  @NonNull public final DividerPBinding screenshotLayoutDivider;
  @NonNull public final View shake2FeedbackSection;
  @NonNull public final CompoundButton shakeOn;
  @NonNull public final CompoundButton usageSwitch;
  @NonNull public final CompoundButton crashSwitch;

  private FragmentPrivacyPBinding(@NonNull View rootView) {
    this.rootView = rootView;
    screenshotLayout = find(rootView, R.id.screenshot_layout);
    screenshotStatus = find(rootView, R.id.screenshot_status);
    screenshotLayoutDivider = DividerPBinding.bind(find(rootView, R.id.screenshot_layout_divider));
    shake2FeedbackSection = find(rootView, R.id.shake2FeedbackSection);
    shakeOn = find(rootView, R.id.shake_on);
    usageSwitch = find(rootView, R.id.usage_switch);
    crashSwitch = find(rootView, R.id.crash_switch);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_privacy_p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPBinding bind(@NonNull View rootView) {
    return new FragmentPrivacyPBinding(rootView);
  }
}
