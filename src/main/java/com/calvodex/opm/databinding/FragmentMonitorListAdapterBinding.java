/*
 * Binds the fragment_monitor_list_adapter layout, whose only referenced view is its FrameLayout
 * root. Binding therefore needs no child lookups, only a null check and a cast.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;

public final class FragmentMonitorListAdapterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMonitorListAdapterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorListAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorListAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root is attached by hand below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_monitor_list_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorListAdapterBinding bind(@NonNull View rootView) {
    // With no child lookups that would fail first, this explicit check is what reports a null
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new FragmentMonitorListAdapterBinding((FrameLayout) rootView);
  }
}
