/*
 * Declares the data-binding type for the legend_view layout: a legend colour image, its label and
 * the ConstraintLayout section that holds them. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.legend_view, and each bind overload ends in
 * ViewDataBinding.bind with the same layout id. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Callers therefore never construct the type directly and
 * get it back cast from the library call.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.R;

public abstract class LegendViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView legendColor;

  @NonNull
  public final TextView legendString;

  @NonNull
  public final ConstraintLayout section;

  /**
   * Subclasses pass the views they mapped from the layout. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected LegendViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView legendColor, TextView legendString, ConstraintLayout section) {
    super(_bindingComponent, _root, _localFieldCount);
    this.legendColor = legendColor;
    this.legendString = legendString;
    this.section = section;
  }

  @NonNull
  public static LegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LegendViewBinding>inflateInternal(inflater, R.layout.legend_view, root, attachToRoot, component);
  }

  @NonNull
  public static LegendViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LegendViewBinding>inflateInternal(inflater, R.layout.legend_view, null, false, component);
  }

  public static LegendViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LegendViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which layout the view came from. The result is cast, so it
    // must be a LegendViewBinding.
    return (LegendViewBinding)bind(component, view, R.layout.legend_view);
  }
}
