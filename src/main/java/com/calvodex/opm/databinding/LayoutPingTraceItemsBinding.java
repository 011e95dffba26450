/*
 * Wraps the layout_ping_trace_items layout, whose root is itself the only bound view, a
 * VarelaRegularTextView. inflate builds the tree and passes the root to bind, which performs no
 * child lookups and stores the root twice, as the root and as menuDetails.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.VarelaRegularTextView;

public final class LayoutPingTraceItemsBinding implements ViewBinding {
  @NonNull
  private final VarelaRegularTextView rootView;

  @NonNull
  public final VarelaRegularTextView menuDetails;

  private LayoutPingTraceItemsBinding(@NonNull VarelaRegularTextView rootView,
      @NonNull VarelaRegularTextView menuDetails) {
    this.rootView = rootView;
    this.menuDetails = menuDetails;
  }

  @Override
  @NonNull
  public VarelaRegularTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPingTraceItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPingTraceItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ping_trace_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPingTraceItemsBinding bind(@NonNull View rootView) {
    // Explicit null check, since no lookup would otherwise touch rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root is not a VarelaRegularTextView; menuDetails
    // and getRoot then return the same object.
    VarelaRegularTextView menuDetails = (VarelaRegularTextView) rootView;

    return new LayoutPingTraceItemsBinding((VarelaRegularTextView) rootView, menuDetails
      );
  }
}
