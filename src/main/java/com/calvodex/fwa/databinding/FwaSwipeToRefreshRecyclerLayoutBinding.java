package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of layout fwa_swipe_to_refresh_recycler_layout (as the build tools generate it). */
public final class FwaSwipeToRefreshRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipe2Refresh;

  @NonNull
  public final FwaListviewSearchbarBinding commonSearchbar;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final FwaCommonLoaderBinding commonLoader;

  @NonNull
  public final FloatingActionButton fab;

  private FwaSwipeToRefreshRecyclerLayoutBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout swipe2Refresh, @NonNull FwaListviewSearchbarBinding commonSearchbar, @NonNull FrameLayout content, @NonNull RecyclerView recyclerViewList, @NonNull CommonErrorInfoLayoutBinding commonError, @NonNull FwaCommonLoaderBinding commonLoader, @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.swipe2Refresh = swipe2Refresh;
    this.commonSearchbar = commonSearchbar;
    this.content = content;
    this.recyclerViewList = recyclerViewList;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
    this.fab = fab;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaSwipeToRefreshRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaSwipeToRefreshRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_swipe_to_refresh_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaSwipeToRefreshRecyclerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      SwipeRefreshLayout swipe2Refresh = (SwipeRefreshLayout) rootView;

      id = R.id.common_searchbar;
      View commonSearchbarView = ViewBindings.findChildViewById(rootView, id);
      if (commonSearchbarView == null) {
        break missingId;
      }
      FwaListviewSearchbarBinding commonSearchbar = FwaListviewSearchbarBinding.bind(commonSearchbarView);

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      id = R.id.common_error;
      View commonErrorView = ViewBindings.findChildViewById(rootView, id);
      if (commonErrorView == null) {
        break missingId;
      }
      CommonErrorInfoLayoutBinding commonError = CommonErrorInfoLayoutBinding.bind(commonErrorView);

      id = R.id.common_loader;
      View commonLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (commonLoaderView == null) {
        break missingId;
      }
      FwaCommonLoaderBinding commonLoader = FwaCommonLoaderBinding.bind(commonLoaderView);

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      return new FwaSwipeToRefreshRecyclerLayoutBinding((SwipeRefreshLayout) rootView, swipe2Refresh, commonSearchbar, content, recyclerViewList, commonError, commonLoader, fab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
