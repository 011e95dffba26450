/*
 * Wraps the ncm_child_item layout, whose LinearLayout root must contain a text view with the ID
 * laptop; inflate creates the tree, and bind checks for that view and exposes it.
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

public final class NcmChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView laptop;

  private NcmChildItemBinding(@NonNull LinearLayout rootView, @NonNull TextView laptop) {
    this.rootView = rootView;
    this.laptop = laptop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NcmChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NcmChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching, if requested, happens through addView after inflation, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.ncm_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the only way to reach the throw below is a missing laptop view, so the
   * exception always names that ID.
   */
  @NonNull
  public static NcmChildItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.laptop;
      TextView laptop = ViewBindings.findChildViewById(rootView, id);
      if (laptop == null) {
        break missingId;
      }

      return new NcmChildItemBinding((LinearLayout) rootView, laptop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
