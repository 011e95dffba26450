/*
 * Declares the data-binding base for over_view_fragment, holding the refresh layout and the
 * RecyclerView that the generated subclass passes into the constructor. The non-deprecated inflate
 * and bind overloads supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * ones. Those hand the layout id to ViewDataBinding, so the data binding library builds the
 * concrete binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

public abstract class OverViewFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final RecyclerView overviewRecycler;

  /**
   * _localFieldCount is the number of observable local fields the binding tracks; the generated
   * subclass passes 0.
   */
  protected OverViewFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ActionBarRefreshLayout dashSwipelayout, RecyclerView overviewRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dashSwipelayout = dashSwipelayout;
    this.overviewRecycler = overviewRecycler;
  }

  @NonNull
  public static OverViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OverViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OverViewFragmentBinding>inflateInternal(inflater, R.layout.over_view_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OverViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OverViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with no parent and no attachment, so the view comes back
    // detached.
    return ViewDataBinding.<OverViewFragmentBinding>inflateInternal(inflater, R.layout.over_view_fragment, null, false, component);
  }

  public static OverViewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OverViewFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding registered for over_view_fragment through ViewDataBinding and casts the
    // result to this type.
    return (OverViewFragmentBinding)bind(component, view, R.layout.over_view_fragment);
  }
}
