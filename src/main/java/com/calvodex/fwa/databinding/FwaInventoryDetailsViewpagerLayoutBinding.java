package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;
import com.google.android.material.tabs.TabLayout;

/** View binding of layout fwa_inventory_details_viewpager_layout (as the build tools generate it). */
public final class FwaInventoryDetailsViewpagerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View searchSeparator;

  @NonNull
  public final FwaCommonAppliedFiltersBinding commonAppliedFilters;

  @NonNull
  public final SwipeRefreshLayout swipe2Refresh;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final FwaCommonLoaderBinding commonLoader;

  private FwaInventoryDetailsViewpagerLayoutBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabs, @NonNull View searchSeparator, @NonNull FwaCommonAppliedFiltersBinding commonAppliedFilters, @NonNull SwipeRefreshLayout swipe2Refresh, @NonNull FrameLayout content, @NonNull RecyclerView recyclerViewList, @NonNull CommonErrorInfoLayoutBinding commonError, @NonNull FwaCommonLoaderBinding commonLoader) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.searchSeparator = searchSeparator;
    this.commonAppliedFilters = commonAppliedFilters;
    this.swipe2Refresh = swipe2Refresh;
    this.content = content;
    this.recyclerViewList = recyclerViewList;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaInventoryDetailsViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaInventoryDetailsViewpagerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_inventory_details_viewpager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaInventoryDetailsViewpagerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.search_separator;
      View searchSeparator = ViewBindings.findChildViewById(rootView, id);
      if (searchSeparator == null) {
        break missingId;
      }

      id = R.id.common_applied_filters;
      View commonAppliedFiltersView = ViewBindings.findChildViewById(rootView, id);
      if (commonAppliedFiltersView == null) {
        break missingId;
      }
      FwaCommonAppliedFiltersBinding commonAppliedFilters = FwaCommonAppliedFiltersBinding.bind(commonAppliedFiltersView);

      id = R.id.swipe2_refresh;
      SwipeRefreshLayout swipe2Refresh = ViewBindings.findChildViewById(rootView, id);
      if (swipe2Refresh == null) {
        break missingId;
      }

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

      return new FwaInventoryDetailsViewpagerLayoutBinding((LinearLayout) rootView, tabs, searchSeparator, commonAppliedFilters, swipe2Refresh, content, recyclerViewList, commonError, commonLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
