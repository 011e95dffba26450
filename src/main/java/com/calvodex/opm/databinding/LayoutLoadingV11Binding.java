/*
 * Binds the full-page loading layout. inflate builds R.layout.layout_loading_v11 and passes its
 * root to bind, which looks up the single ProgressBar child and keeps it alongside the root.
 * pageLoadingView is the root LinearLayout itself, not a looked-up child, so pageLoadingView and
 * getRoot() return the same object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class LayoutLoadingV11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pageLoadingView;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutLoadingV11Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout pageLoadingView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.pageLoadingView = pageLoadingView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingV11Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast directly instead of searched for, because findChildViewById skips the
      // view it is given. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout pageLoadingView = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LayoutLoadingV11Binding((LinearLayout) rootView, pageLoadingView, progressBar);
    }
    // This is reached only when the progressBar lookup fails, so id here is always
    // R.id.progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
