/*
 * Binds the nfa_application_fragment layout: a LinearLayout root whose children include a
 * ListView, an included empty-state layout wrapped in EmptyInventoryBinding, and several
 * LinearLayout, RelativeLayout and FrameLayout containers. Inflation and binding are separate
 * steps, so a view tree built elsewhere can be bound directly through bind. bind checks the six
 * children in a fixed order. It either returns a fully populated instance or throws naming the
 * first id it could not find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaApplicationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout compositespinner;

  @NonNull
  public final EmptyInventoryBinding emptyView;

  @NonNull
  public final LinearLayout listviewLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ListView tableDataList;

  @NonNull
  public final FrameLayout transparentLayout;

  /**
   * Reached only from bind, once all six lookups have returned views, so none of the fields above
   * is null.
   */
  private NfaApplicationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout compositespinner, @NonNull EmptyInventoryBinding emptyView,
      @NonNull LinearLayout listviewLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull ListView tableDataList, @NonNull FrameLayout transparentLayout) {
    this.rootView = rootView;
    this.compositespinner = compositespinner;
    this.emptyView = emptyView;
    this.listviewLayout = listviewLayout;
    this.relativeLayout = relativeLayout;
    this.tableDataList = tableDataList;
    this.transparentLayout = transparentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaApplicationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned unattached and the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaApplicationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_application_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaApplicationFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path after the labeled block can name
    // the view that was missing.
    int id;
    missingId: {
      id = R.id.compositespinner;
      LinearLayout compositespinner = ViewBindings.findChildViewById(rootView, id);
      if (compositespinner == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included view is wrapped before the next lookup starts; the stored field is this
      // nested binding, not the raw view.
      EmptyInventoryBinding binding_emptyView = EmptyInventoryBinding.bind(emptyView);

      id = R.id.listview_Layout;
      LinearLayout listviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (listviewLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      // For example, if only table_data_list is missing, compositespinner through relative_layout
      // are found, id is left as R.id.table_data_list, and transparentLayout is never searched
      // for.
      id = R.id.table_data_list;
      ListView tableDataList = ViewBindings.findChildViewById(rootView, id);
      if (tableDataList == null) {
        break missingId;
      }

      id = R.id.transparentLayout;
      FrameLayout transparentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup, so a root of another type
      // fails with ClassCastException instead of the missing-view error.
      return new NfaApplicationFragmentBinding((LinearLayout) rootView, compositespinner,
          binding_emptyView, listviewLayout, relativeLayout, tableDataList, transparentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
