package com.calvodex.commonsetting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.commonsetting.R;

/**
 * Binding for the divider_p layout (a plain divider line), included by layout_settings_p and
 * fragment_privacy_p.
 */
public final class DividerPBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerPBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerPBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.divider_p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerPBinding bind(@NonNull View rootView) {
    return new DividerPBinding(rootView);
  }
}
