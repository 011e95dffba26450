/*
 * Binds layout_load_more, a FrameLayout with two RobotoTextViews, a LinearLayout and a
 * ProgressBar, exposing all four as fields. Either inflate overload passes the new root to bind,
 * which finds loadMore, loadMoreLayout, loadMoreProgress and tabToLoadMore in that order and
 * builds the binding only if all four exist.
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
import com.calvodex.opm.android.views.RobotoTextView;

/**
 * Fields are set once by the private constructor, which bind calls only after all four lookups
 * returned non-null.
 */
@SuppressWarnings("ALL")
public final class LayoutLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RobotoTextView loadMore;

  @NonNull
  public final LinearLayout loadMoreLayout;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final RobotoTextView tabToLoadMore;

  private LayoutLoadMoreBinding(@NonNull FrameLayout rootView, @NonNull RobotoTextView loadMore,
      @NonNull LinearLayout loadMoreLayout, @NonNull ProgressBar loadMoreProgress,
      @NonNull RobotoTextView tabToLoadMore) {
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
  public static LayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters; attaching is done by the addView below when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadMoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // With loadMore present but loadMoreLayout absent, the block breaks at the second lookup, the
    // error names loadMoreLayout, and loadMoreProgress and tabToLoadMore are never searched.
    missingId: {
      id = R.id.loadMore;
      RobotoTextView loadMore = ViewBindings.findChildViewById(rootView, id);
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
      RobotoTextView tabToLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (tabToLoadMore == null) {
        break missingId;
      }

      return new LayoutLoadMoreBinding((FrameLayout) rootView, loadMore, loadMoreLayout,
          loadMoreProgress, tabToLoadMore);
    }
    // A missing tabToLoadMore, for instance, gives a message ending in package:id/tabToLoadMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
