/*
 * Binds the expandablelist layout, a LinearLayout root holding one ExpandableListView with ID
 * list. inflate creates the tree and calls bind. bind returns a binding only when that list view
 * is found and otherwise throws with the ID's resource name.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class ExpandablelistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView list;

  private ExpandablelistBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandablelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandablelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params, and attaching is left to the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.expandablelist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandablelistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      // Null here means no view under rootView carries R.id.list, and control jumps to the
      // exception.
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws.
      return new ExpandablelistBinding((LinearLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
