/*
 * Binds the button_center layout: its LinearLayout root, which also serves as centerRoot, and its
 * one required child, centerText. The inflate overloads create the tree and call bind. bind either
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class ButtonCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout centerRoot;

  @NonNull
  public final TextView centerText;

  private ButtonCenterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout centerRoot,
      @NonNull TextView centerText) {
    this.rootView = rootView;
    this.centerRoot = centerRoot;
    this.centerText = centerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching happens below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.button_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting the root throws ClassCastException for a root that is not a LinearLayout, before
      // any child lookup runs.
      LinearLayout centerRoot = (LinearLayout) rootView;

      id = R.id.centerText;
      TextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      // centerRoot and rootView are the same object, so getRoot and centerRoot return one view.
      return new ButtonCenterBinding((LinearLayout) rootView, centerRoot, centerText);
    }
    // The message carries the full resource name, e.g. "com.calvodex.opm:id/centerText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
