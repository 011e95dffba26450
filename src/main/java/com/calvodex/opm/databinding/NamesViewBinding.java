/*
 * Binds the names_view layout, a RelativeLayout root holding a dialog text view and a
 * spinner_checked image view, so callers can reach both without searching by ID. inflate creates
 * the tree, and bind checks for both views and wraps them.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NamesViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogText;

  @NonNull
  public final ImageView spinnerChecked;

  private NamesViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogText,
      @NonNull ImageView spinnerChecked) {
    this.rootView = rootView;
    this.dialogText = dialogText;
    this.spinnerChecked = spinnerChecked;
  }

  /**
   * Returns RelativeLayout rather than View, narrowing the interface's return type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NamesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NamesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.names_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both children must exist. If dialog_text is absent the search stops there and spinner_checked
   * is never looked up; the root is cast to RelativeLayout when the binding is built.
   */
  @NonNull
  public static NamesViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_text;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      id = R.id.spinner_checked;
      ImageView spinnerChecked = ViewBindings.findChildViewById(rootView, id);
      if (spinnerChecked == null) {
        break missingId;
      }

      return new NamesViewBinding((RelativeLayout) rootView, dialogText, spinnerChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
