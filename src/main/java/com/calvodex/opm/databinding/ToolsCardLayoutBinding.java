/*
 * Binds the tools_card_layout tree, which has the same shape as the table layout binding. It holds
 * a LinearLayout root, a RobotoFontTextView header and a RecyclerView table found by id, plus a
 * tablelayout field that is the root itself.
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

public final class ToolsCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView header;

  @NonNull
  public final RecyclerView table;

  @NonNull
  public final LinearLayout tablelayout;

  private ToolsCardLayoutBinding(@NonNull LinearLayout rootView, @NonNull RobotoFontTextView header,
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
  public static ToolsCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root because attachToRoot is false, and bind relies on that
    // to find both children beneath it.
    View root = inflater.inflate(R.layout.tools_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsCardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // header is checked before table, so if both are absent the exception names header.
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

      // The cast comes after the lookups, so a missing child is reported by id first. Only a root
      // that has both children but is of another type throws ClassCastException.
      LinearLayout tablelayout = (LinearLayout) rootView;

      // rootView and tablelayout receive the same object, so getRoot() and the tablelayout field
      // refer to one view.
      return new ToolsCardLayoutBinding((LinearLayout) rootView, header, table, tablelayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
