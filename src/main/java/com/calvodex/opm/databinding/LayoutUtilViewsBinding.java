/*
 * Gives typed access to the layout_util_views layout: a LinearLayout root holding display_name,
 * util_graph_percent and util_status as RobotoTextView, and seperator_view as a plain View.
 * inflate builds the tree and passes its root to bind. bind looks the four children up in order
 * and constructs the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class LayoutUtilViewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView displayName;

  /**
   * Typed as View, so any view class under seperator_view is accepted and callers must cast it for
   * subclass behaviour.
   */
  @NonNull
  public final View seperatorView;

  @NonNull
  public final RobotoTextView utilGraphPercent;

  @NonNull
  public final RobotoTextView utilStatus;

  private LayoutUtilViewsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView displayName, @NonNull View seperatorView,
      @NonNull RobotoTextView utilGraphPercent, @NonNull RobotoTextView utilStatus) {
    this.rootView = rootView;
    this.displayName = displayName;
    this.seperatorView = seperatorView;
    this.utilGraphPercent = utilGraphPercent;
    this.utilStatus = utilStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUtilViewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUtilViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters only; attaching happens in the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_util_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUtilViewsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.display_name;
      RobotoTextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.seperator_view;
      View seperatorView = ViewBindings.findChildViewById(rootView, id);
      if (seperatorView == null) {
        break missingId;
      }

      id = R.id.util_graph_percent;
      RobotoTextView utilGraphPercent = ViewBindings.findChildViewById(rootView, id);
      if (utilGraphPercent == null) {
        break missingId;
      }

      id = R.id.util_status;
      RobotoTextView utilStatus = ViewBindings.findChildViewById(rootView, id);
      if (utilStatus == null) {
        break missingId;
      }

      // The three RobotoTextView arguments share a type, so their order against the constructor
      // must be kept; the cast requires a LinearLayout root or a ClassCastException is thrown.
      return new LayoutUtilViewsBinding((LinearLayout) rootView, displayName, seperatorView,
          utilGraphPercent, utilStatus);
    }
    // For a tree missing util_status, the first three lookups succeed and id is left at
    // R.id.util_status. getResourceName then supplies that ID's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
