/*
 * Binds the fragment_new_widget layout, a CoordinatorLayout root with a dropdown TextView, a
 * RecyclerView, a CardView, a refresh layout and a FrameLayout. The root is exposed twice, as
 * getRoot and as the container field. inflate creates the tree and hands it to bind, which finds
 * the five child views in a fixed order. bind builds the binding only when all five exist and
 * otherwise throws with the missing view's name.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

public final class FragmentNewWidgetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView dashdropdown;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final CardView selectDashboard;

  @NonNull
  public final ActionBarRefreshLayout swipeToRefresh;

  @NonNull
  public final FrameLayout transparentLayout;

  private FragmentNewWidgetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull TextView dashdropdown,
      @NonNull RecyclerView myRecyclerView, @NonNull CardView selectDashboard,
      @NonNull ActionBarRefreshLayout swipeToRefresh, @NonNull FrameLayout transparentLayout) {
    this.rootView = rootView;
    this.container = container;
    this.dashdropdown = dashdropdown;
    this.myRecyclerView = myRecyclerView;
    this.selectDashboard = selectDashboard;
    this.swipeToRefresh = swipeToRefresh;
    this.transparentLayout = transparentLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root; attaching is done by hand, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_new_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its ID is reported below.
    int id;
    missingId: {
      // The container is the root view itself rather than a child lookup, so container and
      // getRoot() return the same object. This cast runs before any id check and throws
      // ClassCastException for a non-CoordinatorLayout root.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      // Lookups stop at the first miss. For example, if select_dashboard is absent, id is
      // R.id.select_dashboard at the break and the last two views are never searched.
      id = R.id.dashdropdown;
      TextView dashdropdown = ViewBindings.findChildViewById(rootView, id);
      if (dashdropdown == null) {
        break missingId;
      }

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.select_dashboard;
      CardView selectDashboard = ViewBindings.findChildViewById(rootView, id);
      if (selectDashboard == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      ActionBarRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.transparent_layout;
      FrameLayout transparentLayout = ViewBindings.findChildViewById(rootView, id);
      if (transparentLayout == null) {
        break missingId;
      }

      // The root is cast a second time here for the rootView field; it is the same object already
      // held in container.
      return new FragmentNewWidgetBinding((CoordinatorLayout) rootView, container, dashdropdown,
          myRecyclerView, selectDashboard, swipeToRefresh, transparentLayout);
    }
    // The name comes from the id that was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
