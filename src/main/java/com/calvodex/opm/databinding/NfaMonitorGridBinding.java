/*
 * Binds the nfa_monitor_grid layout: a LinearLayout root holding a CardView, a LinearLayout named
 * click, two RobotoFontTextView labels and an included layout bound through EmptyViewBinding.
 * inflate builds the tree and calls bind. bind resolves each id in turn, wraps the included root
 * in its own nested binding, and throws a NullPointerException naming the first id it cannot find.
 * The resulting object is immutable and ties all five references to the same inflated tree.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class NfaMonitorGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout click;

  /**
   * Holds a nested binding rather than a View; callers reach the included layout's root and
   * children through it.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RobotoFontTextView flowcategory;

  @NonNull
  public final RobotoFontTextView flowcategorycount;

  private NfaMonitorGridBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout click, @NonNull EmptyViewBinding emptyView,
      @NonNull RobotoFontTextView flowcategory, @NonNull RobotoFontTextView flowcategorycount) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.click = click;
    this.emptyView = emptyView;
    this.flowcategory = flowcategory;
    this.flowcategorycount = flowcategorycount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not applied until a container adds the
   * view.
   */
  @NonNull
  public static NfaMonitorGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only for layout params; attaching is done by addView, which
   * needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static NfaMonitorGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_monitor_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaMonitorGridBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.click;
      LinearLayout click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Looked up as a plain View so the included root's type is left to EmptyViewBinding. A null
      // here is reported as emptyView before any nested binding is tried.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs before flowcategory and flowcategorycount are checked, so anything
      // EmptyViewBinding.bind raises comes ahead of errors for those later ids.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(emptyView);

      id = R.id.flowcategory;
      RobotoFontTextView flowcategory = ViewBindings.findChildViewById(rootView, id);
      if (flowcategory == null) {
        break missingId;
      }

      id = R.id.flowcategorycount;
      RobotoFontTextView flowcategorycount = ViewBindings.findChildViewById(rootView, id);
      if (flowcategorycount == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeded; a root of another type
      // throws ClassCastException here.
      return new NfaMonitorGridBinding((LinearLayout) rootView, cardView, click,
          binding_emptyView, flowcategory, flowcategorycount);
    }
    // id holds the last value assigned, which is the failed lookup. For example, a layout lacking
    // flowcategorycount gives a name ending in id/flowcategorycount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
