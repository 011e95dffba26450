package com.calvodex.oputils.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.oputils.core.R;

/**
 * Binding for oputils_loading_view, the progress view the oputils screens include as loadingView
 * (whole list) and lazyLoadingView (next page). Only the LinearLayout root is used.
 */
public final class OputilsLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OputilsLoadingViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OputilsLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OputilsLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oputils_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OputilsLoadingViewBinding bind(@NonNull View rootView) {
    return new OputilsLoadingViewBinding((LinearLayout) rootView);
  }
}
