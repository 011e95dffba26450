/*
 * Wraps the systemexplorer_layout tree and exposes only its RelativeLayout root. There are no
 * child fields, so bind neither searches by id nor can fail for a missing view.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;

public final class SystemexplorerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SystemexplorerLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemexplorerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemexplorerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.systemexplorer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemexplorerLayoutBinding bind(@NonNull View rootView) {
    // Null is rejected by hand because the cast below would otherwise let it through, and getRoot
    // would then return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a RelativeLayout throws ClassCastException here.
    return new SystemexplorerLayoutBinding((RelativeLayout) rootView);
  }
}
