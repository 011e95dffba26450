/*
 * Binds the twocelladapter_layout layout: two RobotoFontTextView fields with IDs data and title,
 * plus twoCellLayout. twoCellLayout is the LinearLayout root itself rather than a child. bind
 * looks up the two text views, reuses the root for twoCellLayout, and throws an exception naming
 * the first missing ID.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class TwocelladapterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView data;

  @NonNull
  public final RobotoFontTextView title;

  @NonNull
  public final LinearLayout twoCellLayout;

  private TwocelladapterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoFontTextView data, @NonNull RobotoFontTextView title,
      @NonNull LinearLayout twoCellLayout) {
    this.rootView = rootView;
    this.data = data;
    this.title = title;
    this.twoCellLayout = twoCellLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwocelladapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwocelladapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.twocelladapter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwocelladapterLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.data;
      RobotoFontTextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Not looked up, because findChildViewById searches below the root only, so the root is
      // reused by cast. It is the same object as rootView and the one getRoot returns.
      LinearLayout twoCellLayout = (LinearLayout) rootView;

      return new TwocelladapterLayoutBinding((LinearLayout) rootView, data, title, twoCellLayout);
    }
    // Only data or title can be reported here, because twoCellLayout is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
