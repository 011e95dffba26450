/*
 * Binds the dialog layout, a LinearLayout holding one ListView exposed as List. inflate builds the
 * tree and calls bind, which needs just that single lookup.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class DialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView List;

  private DialogBinding(@NonNull LinearLayout rootView, @NonNull ListView List) {
    this.rootView = rootView;
    this.List = List;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // With only one required view no labelled block is needed. An absent List throws a
    // NullPointerException carrying its resource name at once.
    int id = R.id.List;
    ListView List = ViewBindings.findChildViewById(rootView, id);
    if (List == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a non-LinearLayout root that does contain the list fails
    // with ClassCastException instead.
    return new DialogBinding((LinearLayout) rootView, List);
  }
}
