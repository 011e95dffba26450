/*
 * Binds the tablelayout tree: a LinearLayout root with a RobotoFontTextView header and a
 * RecyclerView table, both found by id. The tablelayout field is the root itself, so the binding
 * holds three distinct views under four references.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class TablelayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView header;

  @NonNull
  public final RecyclerView table;

  @NonNull
  public final LinearLayout tablelayout;

  private TablelayoutBinding(@NonNull LinearLayout rootView, @NonNull RobotoFontTextView header,
      @NonNull RecyclerView table, @NonNull LinearLayout tablelayout) {
    this.rootView = rootView;
    this.header = header;
    this.table = table;
    this.tablelayout = tablelayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TablelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which bind needs. The
    // optional attach follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.tablelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablelayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // header is looked up first, so if both children are missing the exception names header.
      id = R.id.header;
      RobotoFontTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.table;
      RecyclerView table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      // This cast comes after both lookups, so a missing child is reported by id even when the
      // root has the wrong type. With both children present, a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout tablelayout = (LinearLayout) rootView;

      return new TablelayoutBinding((LinearLayout) rootView, header, table, tablelayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
