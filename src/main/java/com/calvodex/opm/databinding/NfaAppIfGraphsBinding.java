/*
 * Binds the nfa_app_if_graphs layout, whose ScrollView root holds an included empty-state layout,
 * a LinearLayout and a RobotoTextView axis title. The inflate methods build the tree and pass its
 * root to bind. bind finds the three children by id in order and throws on the first one missing;
 * otherwise it returns an instance with every field set.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class NfaAppIfGraphsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the binding that EmptyInventoryBinding.bind built over the included view, not the view
   * itself.
   */
  @NonNull
  public final EmptyInventoryBinding emptyView;

  @NonNull
  public final LinearLayout trafficLinearlayout;

  @NonNull
  public final RobotoTextView yaxisTitle;

  private NfaAppIfGraphsBinding(@NonNull ScrollView rootView,
      @NonNull EmptyInventoryBinding emptyView, @NonNull LinearLayout trafficLinearlayout,
      @NonNull RobotoTextView yaxisTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.trafficLinearlayout = trafficLinearlayout;
    this.yaxisTitle = yaxisTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaAppIfGraphsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaAppIfGraphsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root comes back for bind. When
    // attachToParent is true, the root is added explicitly and parent must not be null.
    View root = inflater.inflate(R.layout.nfa_app_if_graphs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaAppIfGraphsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      EmptyInventoryBinding binding_emptyView = EmptyInventoryBinding.bind(emptyView);

      id = R.id.traffic_linearlayout;
      LinearLayout trafficLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (trafficLinearlayout == null) {
        break missingId;
      }

      id = R.id.yaxis_title;
      // The expected type comes from this assignment, so a view of another class under yaxis_title
      // would raise ClassCastException here rather than a missing-view error.
      RobotoTextView yaxisTitle = ViewBindings.findChildViewById(rootView, id);
      if (yaxisTitle == null) {
        break missingId;
      }

      return new NfaAppIfGraphsBinding((ScrollView) rootView, binding_emptyView, trafficLinearlayout,
          yaxisTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
