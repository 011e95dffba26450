/*
 * Binds dial_details, a LinearLayout whose descendants are a frame, an inner layout and two text
 * views for a title and a percentage. inflate creates the tree and passes it to bind. bind
 * resolves the four ids in order and either returns a holder of fixed references or throws a
 * NullPointerException naming the first missing id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class DialDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout circFrameLayout;

  @NonNull
  public final LinearLayout circUtilLayout;

  @NonNull
  public final TextView circUtilPercentage;

  @NonNull
  public final TextView circUtilTitle;

  private DialDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout circFrameLayout, @NonNull LinearLayout circUtilLayout,
      @NonNull TextView circUtilPercentage, @NonNull TextView circUtilTitle) {
    this.rootView = rootView;
    this.circFrameLayout = circFrameLayout;
    this.circUtilLayout = circUtilLayout;
    this.circUtilPercentage = circUtilPercentage;
    this.circUtilTitle = circUtilTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params while attachToRoot stays false. When attachToParent is
    // true, parent must be non-null, and the view is added before bind, so it stays attached even
    // if bind throws.
    View root = inflater.inflate(R.layout.dial_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.circ_frame_layout;
      // findChildViewById searches below each child of the root, so a view with this id nested at
      // any depth under the root is accepted, not only a direct child.
      FrameLayout circFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (circFrameLayout == null) {
        break missingId;
      }

      id = R.id.circ_util_layout;
      LinearLayout circUtilLayout = ViewBindings.findChildViewById(rootView, id);
      if (circUtilLayout == null) {
        break missingId;
      }

      id = R.id.circ_util_percentage;
      TextView circUtilPercentage = ViewBindings.findChildViewById(rootView, id);
      if (circUtilPercentage == null) {
        break missingId;
      }

      id = R.id.circ_util_title;
      TextView circUtilTitle = ViewBindings.findChildViewById(rootView, id);
      if (circUtilTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root of the wrong type shows
      // up as ClassCastException only when the layout is otherwise complete.
      return new DialDetailsBinding((LinearLayout) rootView, circFrameLayout, circUtilLayout,
          circUtilPercentage, circUtilTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
