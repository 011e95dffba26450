/*
 * Binds a layout made of a FrameLayout root and one GridView. Both inflate overloads end in bind,
 * which finds the grid by id and returns the pair. If the grid is absent, bind throws a
 * NullPointerException naming fav_grid_view.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class LayoutFavGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GridView favGridView;

  private LayoutFavGridBinding(@NonNull FrameLayout rootView, @NonNull GridView favGridView) {
    this.rootView = rootView;
    this.favGridView = favGridView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment, so the caller places getRoot into a
   * container.
   */
  @NonNull
  public static LayoutFavGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFavGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fav_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFavGridBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The only required child; its absence is the sole way to reach the error path.
      id = R.id.fav_grid_view;
      GridView favGridView = ViewBindings.findChildViewById(rootView, id);
      if (favGridView == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a different root type throws a ClassCastException here.
      return new LayoutFavGridBinding((FrameLayout) rootView, favGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
