/*
 * Binds the traceroute_top_layout2 layout: a FrameLayout root holding a LinearLayout with ID
 * down_view and two RobotoEditText fields with IDs max_hops and timeout. Inflation and binding
 * follow one path: inflate, then bind, then the private constructor. As a result, every public
 * field is set once and is never null.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoEditText;

public final class TracerouteTopLayout2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout downView;

  @NonNull
  public final RobotoEditText maxHops;

  @NonNull
  public final RobotoEditText timeout;

  private TracerouteTopLayout2Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout downView, @NonNull RobotoEditText maxHops,
      @NonNull RobotoEditText timeout) {
    this.rootView = rootView;
    this.downView = downView;
    this.maxHops = maxHops;
    this.timeout = timeout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TracerouteTopLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TracerouteTopLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.traceroute_top_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is shared with callers that already hold an inflated tree, so both routes apply the
    // same missing-view checks.
    return bind(root);
  }

  @NonNull
  public static TracerouteTopLayout2Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in the order down_view, max_hops, timeout, and the first null stops the chain.
    // So if max_hops and timeout are both missing, only max_hops is reported.
    missingId: {
      id = R.id.down_view;
      LinearLayout downView = ViewBindings.findChildViewById(rootView, id);
      if (downView == null) {
        break missingId;
      }

      id = R.id.max_hops;
      RobotoEditText maxHops = ViewBindings.findChildViewById(rootView, id);
      if (maxHops == null) {
        break missingId;
      }

      id = R.id.timeout;
      RobotoEditText timeout = ViewBindings.findChildViewById(rootView, id);
      if (timeout == null) {
        break missingId;
      }

      // The FrameLayout cast requires the layout root to be that type. The views passed alongside
      // it are all descendants of this root, found by the lookups above.
      return new TracerouteTopLayout2Binding((FrameLayout) rootView, downView, maxHops, timeout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
