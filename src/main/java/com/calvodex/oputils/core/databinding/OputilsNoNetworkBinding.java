package com.calvodex.oputils.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvodex.oputils.core.R;

/**
 * Binding for oputils_no_network, the offline view the oputils screens include as noNetwork: a
 * retryButton inside a LinearLayout root.
 */
public final class OputilsNoNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton retryButton;

  private OputilsNoNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OputilsNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OputilsNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.oputils_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OputilsNoNetworkBinding bind(@NonNull View rootView) {
    MaterialButton retryButton = ViewBindings.findChildViewById(rootView, R.id.retry_button);
    if (retryButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.retry_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new OputilsNoNetworkBinding((LinearLayout) rootView, retryButton);
  }
}
