/*
 * Gives typed access to the list_child layout: a RelativeLayout root holding the data_exist
 * LinearLayout and the search_cycler RecyclerView. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up both children by id and throws if either is missing, so a
 * returned instance never holds a null view.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class ListChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dataExist;

  @NonNull
  public final RecyclerView searchCycler;

  private ListChildBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout dataExist,
      @NonNull RecyclerView searchCycler) {
    this.rootView = rootView;
    this.dataExist = dataExist;
    this.searchCycler = searchCycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListChildBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root, not the parent. Attaching is done afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // data_exist is checked first, so it is the id reported when both views are missing.
      id = R.id.data_exist;
      LinearLayout dataExist = ViewBindings.findChildViewById(rootView, id);
      if (dataExist == null) {
        break missingId;
      }

      id = R.id.search_cycler;
      RecyclerView searchCycler = ViewBindings.findChildViewById(rootView, id);
      if (searchCycler == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ListChildBinding((RelativeLayout) rootView, dataExist, searchCycler);
    }
    // The numeric id is turned into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
