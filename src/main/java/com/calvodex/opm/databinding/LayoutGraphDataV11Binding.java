/*
 * Binds a layout whose root FrameLayout is exposed twice, as rootView and as graphLayout, together
 * with one ListView child. bind takes graphLayout straight from the root and looks up only the
 * list by id. If the list is absent, it throws a NullPointerException naming graph_list_view.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class LayoutGraphDataV11Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as the root: bind assigns it from the cast root, not from a lookup.
   */
  @NonNull
  public final FrameLayout graphLayout;

  @NonNull
  public final ListView graphListView;

  private LayoutGraphDataV11Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout graphLayout, @NonNull ListView graphListView) {
    this.rootView = rootView;
    this.graphLayout = graphLayout;
    this.graphListView = graphListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGraphDataV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGraphDataV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_graph_data_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGraphDataV11Binding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Taken by cast before any lookup, so a root that is not a FrameLayout throws a
      // ClassCastException here, before id is assigned.
      FrameLayout graphLayout = (FrameLayout) rootView;

      id = R.id.graph_list_view;
      ListView graphListView = ViewBindings.findChildViewById(rootView, id);
      if (graphListView == null) {
        break missingId;
      }

      return new LayoutGraphDataV11Binding((FrameLayout) rootView, graphLayout, graphListView);
    }
    // Reached only when graph_list_view is missing, since that is the single lookup that can
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
