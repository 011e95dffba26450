/*
 * Binds the traceroute_layout layout, whose LinearLayout root must hold a LinearLayout with ID
 * top_view and a FrameLayout with ID transparent_view. Callers either inflate the layout or bind
 * an existing tree. They get a binding whose fields are final and non-null, or an exception naming
 * the first absent view.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class TracerouteLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final FrameLayout transparentView;

  private TracerouteLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topView,
      @NonNull FrameLayout transparentView) {
    this.rootView = rootView;
    this.topView = topView;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TracerouteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TracerouteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind receives the inflated root itself. With true,
    // the inflater would return the parent instead, and the cast in bind would apply to the wrong
    // view.
    View root = inflater.inflate(R.layout.traceroute_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TracerouteLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.top_view;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.transparent_view;
      FrameLayout transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout matches the type that getRoot returns. A different root
      // type in the layout fails here with ClassCastException.
      return new TracerouteLayoutBinding((LinearLayout) rootView, topView, transparentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
