/*
 * Binds layout_graph_data, whose FrameLayout root holds a ListView. inflate builds the view and
 * bind resolves the list by id, while graphLayout is simply the root cast to FrameLayout, so
 * graphLayout and getRoot() return the same object.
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

@SuppressWarnings("ALL")
public final class LayoutGraphDataBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout graphLayout;

  @NonNull
  public final ListView graphListView;

  private LayoutGraphDataBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout graphLayout,
      @NonNull ListView graphListView) {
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
  public static LayoutGraphDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGraphDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent governs only the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_graph_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGraphDataBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The cast comes before any id is assigned, which is fine because it cannot break out of the
      // block; only the graph_list_view lookup can reach the throw, so that is the only id an
      // error can name.
      FrameLayout graphLayout = (FrameLayout) rootView;

      id = R.id.graph_list_view;
      ListView graphListView = ViewBindings.findChildViewById(rootView, id);
      if (graphListView == null) {
        break missingId;
      }

      return new LayoutGraphDataBinding((FrameLayout) rootView, graphLayout, graphListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
