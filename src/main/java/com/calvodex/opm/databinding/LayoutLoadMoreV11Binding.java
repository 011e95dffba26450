/*
 * Wraps the load-more layout. inflate builds the view tree from R.layout.layout_load_more_v11,
 * adds it to a parent if asked, and hands it to bind. bind looks up four child views by ID and
 * stores them, with the FrameLayout root, in public final fields. Callers reach the views through
 * those fields and the whole tree through getRoot. bind also accepts a tree inflated elsewhere, as
 * long as its root is a FrameLayout that holds all four IDs.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutLoadMoreV11Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RobotoTextViewV11 loadMore;

  @NonNull
  public final LinearLayout loadMoreLayout;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final RobotoTextViewV11 tabToLoadMore;

  private LayoutLoadMoreV11Binding(@NonNull FrameLayout rootView, @NonNull RobotoTextViewV11 loadMore,
      @NonNull LinearLayout loadMoreLayout, @NonNull ProgressBar loadMoreProgress,
      @NonNull RobotoTextViewV11 tabToLoadMore) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.loadMoreLayout = loadMoreLayout;
    this.loadMoreProgress = loadMoreProgress;
    this.tabToLoadMore = tabToLoadMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadMoreV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadMoreV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent only to build layout
    // params for the root. Attaching happens separately below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_load_more_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadMoreV11Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when a lookup fails and breaks out, id still
    // holds that view's ID for the error message. The first missing view in this order is the one
    // reported.
    missingId: {
      id = R.id.loadMore;
      // The result is cast to the field type on assignment, so a view with this ID but of another
      // class fails with ClassCastException rather than reaching the null check.
      RobotoTextViewV11 loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.loadMoreLayout;
      LinearLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.loadMoreProgress;
      ProgressBar loadMoreProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgress == null) {
        break missingId;
      }

      id = R.id.tabToLoadMore;
      RobotoTextViewV11 tabToLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (tabToLoadMore == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a FrameLayout,
      // even after all four lookups succeed.
      return new LayoutLoadMoreV11Binding((FrameLayout) rootView, loadMore, loadMoreLayout,
          loadMoreProgress, tabToLoadMore);
    }
    // getResourceName returns the package:type/entry form, so a missing tabToLoadMore yields
    // "Missing required view with ID: <package>:id/tabToLoadMore".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
