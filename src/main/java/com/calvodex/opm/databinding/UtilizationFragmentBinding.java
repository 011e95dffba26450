/*
 * Declares the data-binding type for the utilization_fragment layout, holding a GridView and a
 * LinearLayout with IDs dataview and utilizationview. Its static inflate and bind methods do no
 * view lookups themselves. Instead they pass the layout ID and a binding component to the
 * ViewDataBinding helpers, which create the concrete subclass. The overloads without a component
 * use DataBindingUtil's default one.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.R;

public abstract class UtilizationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final GridView dataview;

  @NonNull
  public final LinearLayout utilizationview;

  /**
   * _localFieldCount is passed to ViewDataBinding and sets how many observable fields it tracks
   * for this binding.
   */
  protected UtilizationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView dataview, LinearLayout utilizationview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataview = dataview;
    this.utilizationview = utilizationview;
  }

  @NonNull
  public static UtilizationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UtilizationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UtilizationFragmentBinding>inflateInternal(inflater, R.layout.utilization_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static UtilizationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UtilizationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UtilizationFragmentBinding>inflateInternal(inflater, R.layout.utilization_fragment, null, false, component);
  }

  public static UtilizationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UtilizationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved through the layout ID passed here, so the view must come from
    // utilization_fragment for the cast to hold.
    return (UtilizationFragmentBinding)bind(component, view, R.layout.utilization_fragment);
  }
}
