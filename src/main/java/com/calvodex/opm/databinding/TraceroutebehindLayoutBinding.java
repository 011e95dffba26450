/*
 * Binds the traceroutebehind_layout layout, exposing its LinearLayout root, two RobotoFontTextView
 * fields, an ImageView, a ProgressBar, a HorizontalScrollView and a ConstraintLayout. bind looks
 * up each child by ID in a fixed order and throws an exception naming the first one that is
 * absent. The behindView field is not looked up: it is the root itself, so behindView and getRoot
 * refer to the same object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class TraceroutebehindLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView behindTextView;

  @NonNull
  public final LinearLayout behindView;

  @NonNull
  public final RobotoFontTextView behindViewIp;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final HorizontalScrollView tableView;

  @NonNull
  public final ConstraintLayout textViewLayout;

  private TraceroutebehindLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoFontTextView behindTextView, @NonNull LinearLayout behindView,
      @NonNull RobotoFontTextView behindViewIp, @NonNull ImageView image,
      @NonNull ProgressBar loader, @NonNull HorizontalScrollView tableView,
      @NonNull ConstraintLayout textViewLayout) {
    this.rootView = rootView;
    this.behindTextView = behindTextView;
    this.behindView = behindView;
    this.behindViewIp = behindViewIp;
    this.image = image;
    this.loader = loader;
    this.tableView = tableView;
    this.textViewLayout = textViewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TraceroutebehindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TraceroutebehindLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is done by addView, so the inflater
    // returns the new root rather than the parent.
    View root = inflater.inflate(R.layout.traceroutebehind_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TraceroutebehindLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.behind_textView;
      RobotoFontTextView behindTextView = ViewBindings.findChildViewById(rootView, id);
      if (behindTextView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is taken by cast rather than
      // by lookup. If the root is not a LinearLayout, this cast throws ClassCastException before
      // the remaining lookups run.
      LinearLayout behindView = (LinearLayout) rootView;

      id = R.id.behind_view_ip;
      RobotoFontTextView behindViewIp = ViewBindings.findChildViewById(rootView, id);
      if (behindViewIp == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Order matters for the error message. If both tableView and textView_layout are missing, id
      // is set to tableView when the break happens, so only tableView is reported.
      id = R.id.tableView;
      HorizontalScrollView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = R.id.textView_layout;
      ConstraintLayout textViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (textViewLayout == null) {
        break missingId;
      }

      // rootView and behindView come from the same cast object. Changing one of them, for example
      // its visibility, also changes the view that getRoot returns.
      return new TraceroutebehindLayoutBinding((LinearLayout) rootView, behindTextView, behindView,
          behindViewIp, image, loader, tableView, textViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
