/*
 * Binds the dashboard details layout, a RelativeLayout root with one list view, and gives callers
 * a typed handle to both. The inflate overloads build the tree and hand it to bind. bind looks up
 * the list by id and throws if it is absent rather than returning a partial binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

/**
 * A view binding class for the layout file R.layout.layout_dash_details_items.
 * This class allows type-safe access to views defined in the layout file.
 */
public final class LayoutDashDetailsItemsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView utilizationList;

  private LayoutDashDetailsItemsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView utilizationList) {
    this.rootView = rootView;
    this.utilizationList = utilizationList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashDetailsItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashDetailsItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the RelativeLayout root itself, which bind needs.
    // The addView below does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_dash_details_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashDetailsItemsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.utilization_list;
      ListView utilizationList = ViewBindings.findChildViewById(rootView, id);
      if (utilizationList == null) {
        break missingId;
      }

      // Reached only when the list was found; the root must be a RelativeLayout or the cast
      // throws.
      return new LayoutDashDetailsItemsBinding((RelativeLayout) rootView, utilizationList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
