/*
 * Holds typed references to the views of the empty_view_v11 layout: a LinearLayout root with an
 * ImageView and a RobotoTextViewV11 inside it. The inflate overloads build the tree and pass its
 * root to bind, and bind can also be called directly on a tree inflated elsewhere. bind checks
 * emptyImage first and emptyMessage second, then wraps both together with the root.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class EmptyViewV11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RobotoTextViewV11 emptyMessage;

  /**
   * Not looked up by id: bind fills this with the root cast to LinearLayout, so it is the same
   * object getRoot() returns.
   */
  @NonNull
  public final LinearLayout emptyView;

  private EmptyViewV11Binding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage,
      @NonNull RobotoTextViewV11 emptyMessage, @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.emptyMessage = emptyMessage;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyViewV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if given, only supplies the root's layout params, and
    // it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.empty_view_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyViewV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.emptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyMessage;
      RobotoTextViewV11 emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even when both
      // children were found.
      LinearLayout emptyView = (LinearLayout) rootView;

      return new EmptyViewV11Binding((LinearLayout) rootView, emptyImage, emptyMessage, emptyView);
    }
    // Reached only through a break; if emptyImage is missing, emptyMessage is never searched and
    // only emptyImage is named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
