/*
 * Wraps the selected_device_scroll_layout resource, whose root is itself the one bound TextView,
 * so no child lookup is needed. bind casts the root and stores it twice, as rootView and as mC.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;

public final class SelectedDeviceScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView mC;

  private SelectedDeviceScrollLayoutBinding(@NonNull TextView rootView, @NonNull TextView mC) {
    this.rootView = rootView;
    this.mC = mC;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedDeviceScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedDeviceScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the TextView itself. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.selected_device_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedDeviceScrollLayoutBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with an exception naming the parameter. A root that is not
    // a TextView fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView mC = (TextView) rootView;

    return new SelectedDeviceScrollLayoutBinding((TextView) rootView, mC);
  }
}
