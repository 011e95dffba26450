/*
 * Binds the availability graph item layout, a LinearLayout root holding three text views and two
 * nested LinearLayouts. inflate builds the view tree and delegates to bind. bind resolves the five
 * children by id in declaration order and constructs the binding only once all five are found.
 * Callers then read the public final fields directly instead of calling findViewById.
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
import com.calvodex.opm.android.views.RobotoTextViewV11;

/**
 * A view binding class for the layout file R.layout.layout_avail_graph_items_v11.
 * This class allows type-safe access to views defined in the layout file.
 */
public final class LayoutAvailGraphItemsV11Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextViewV11 availBar;

  @NonNull
  public final LinearLayout availBarGraph;

  @NonNull
  public final RobotoTextViewV11 availPercentage;

  @NonNull
  public final LinearLayout lastView;

  @NonNull
  public final RobotoTextViewV11 time;

  private LayoutAvailGraphItemsV11Binding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextViewV11 availBar, @NonNull LinearLayout availBarGraph,
      @NonNull RobotoTextViewV11 availPercentage, @NonNull LinearLayout lastView,
      @NonNull RobotoTextViewV11 time) {
    this.rootView = rootView;
    this.availBar = availBar;
    this.availBarGraph = availBarGraph;
    this.availPercentage = availPercentage;
    this.lastView = lastView;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvailGraphItemsV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvailGraphItemsV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root itself, while parent is still passed so its
    // layout params apply. attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.layout_avail_graph_items_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvailGraphItemsV11Binding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    // Each lookup stores its id first, so a break leaves id pointing at the lookup that failed.
    // For example, if avail_bar is found but avail_bar_graph is not, the checks stop there and the
    // message names avail_bar_graph, not time.
    missingId: {
      id = R.id.avail_bar;
      RobotoTextViewV11 availBar = ViewBindings.findChildViewById(rootView, id);
      if (availBar == null) {
        break missingId;
      }

      id = R.id.avail_bar_graph;
      LinearLayout availBarGraph = ViewBindings.findChildViewById(rootView, id);
      if (availBarGraph == null) {
        break missingId;
      }

      id = R.id.avail_percentage;
      RobotoTextViewV11 availPercentage = ViewBindings.findChildViewById(rootView, id);
      if (availPercentage == null) {
        break missingId;
      }

      id = R.id.last_view;
      LinearLayout lastView = ViewBindings.findChildViewById(rootView, id);
      if (lastView == null) {
        break missingId;
      }

      id = R.id.time;
      RobotoTextViewV11 time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new LayoutAvailGraphItemsV11Binding((LinearLayout) rootView, availBar, availBarGraph,
          availPercentage, lastView, time);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
