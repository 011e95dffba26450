/*
 * Binds the snmp_showlist resource: a LinearLayout root holding a toolbar, a search field and a
 * RecyclerView inside a list container. bind looks up four children by id in the order list_view,
 * recycler_view, searchView, tool_bar. It also stores the root as snmplistlayout, so that field
 * and getRoot return the same object. The first missing id aborts binding with its resource name.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoEditText;

public final class SnmpShowlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RobotoEditText searchView;

  /**
   * Same object as rootView; bind assigns it from the root itself.
   */
  @NonNull
  public final LinearLayout snmplistlayout;

  @NonNull
  public final Toolbar toolBar;

  private SnmpShowlistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listView,
      @NonNull RecyclerView recyclerView, @NonNull RobotoEditText searchView,
      @NonNull LinearLayout snmplistlayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.listView = listView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.snmplistlayout = snmplistlayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnmpShowlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then attaches by hand, so the returned root is this layout's own view. A
   * true attachToParent with a null parent fails in addView.
   */
  @NonNull
  public static SnmpShowlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snmp_showlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnmpShowlistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.list_view;
      LinearLayout listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      RobotoEditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of another type throws ClassCastException here,
      // before tool_bar is searched.
      LinearLayout snmplistlayout = (LinearLayout) rootView;

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new SnmpShowlistBinding((LinearLayout) rootView, listView, recyclerView, searchView,
          snmplistlayout, toolBar);
    }
    // For example, if only tool_bar is absent, the first three lookups pass and the break brings
    // id = R.id.tool_bar here. The message then ends in its id/tool_bar name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
