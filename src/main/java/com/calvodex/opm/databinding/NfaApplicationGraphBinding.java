/*
 * Binds the nfa_application_graph layout, a ScrollView root holding an included empty-state
 * layout, a LinearLayout and a plain TextView axis title. inflate builds the tree without
 * attaching it through the inflater. bind then looks up the three children by id, stopping at the
 * first absent one.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaApplicationGraphBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Stores the EmptyInventoryBinding built from the included view; callers reach that layout's own
   * views through it.
   */
  @NonNull
  public final EmptyInventoryBinding emptyView;

  @NonNull
  public final LinearLayout trafficLinearlayout;

  @NonNull
  public final TextView yaxisTitle;

  private NfaApplicationGraphBinding(@NonNull ScrollView rootView,
      @NonNull EmptyInventoryBinding emptyView, @NonNull LinearLayout trafficLinearlayout,
      @NonNull TextView yaxisTitle) {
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
  public static NfaApplicationGraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaApplicationGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater make layout params for that container, while false keeps
    // the returned view the inflated root. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.nfa_application_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaApplicationGraphBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so once a lookup breaks out, id names the failed view, e.g.
    // R.id.yaxis_title when only the title is absent.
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
      TextView yaxisTitle = ViewBindings.findChildViewById(rootView, id);
      if (yaxisTitle == null) {
        break missingId;
      }

      return new NfaApplicationGraphBinding((ScrollView) rootView, binding_emptyView,
          trafficLinearlayout, yaxisTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
