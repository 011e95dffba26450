/*
 * Declares the data-binding holder for the common_legend_view layout. It exposes a color
 * ImageView, a label TextView and the ConstraintLayout root as section. The static inflate and
 * bind overloads pass the layout id to ViewDataBinding, which creates the concrete subclass that
 * fills these fields. The variants without a component use DataBindingUtil.getDefaultComponent.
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

public abstract class CommonLegendViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView legendColor;

  @NonNull
  public final TextView legendString;

  /**
   * section is the layout root, not a child; the subclass fills it from bindings slot 0.
   */
  @NonNull
  public final ConstraintLayout section;

  protected CommonLegendViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView legendColor, TextView legendString, ConstraintLayout section) {
    super(_bindingComponent, _root, _localFieldCount);
    this.legendColor = legendColor;
    this.legendString = legendString;
    this.section = section;
  }

  @NonNull
  public static CommonLegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonLegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // attachToParent true needs a non-null parent to attach to; parent also gives the root its
    // layout params.
    return ViewDataBinding.<CommonLegendViewBinding>inflateInternal(inflater, R.layout.common_legend_view, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static CommonLegendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommonLegendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent, the root is returned detached.
    return ViewDataBinding.<CommonLegendViewBinding>inflateInternal(inflater, R.layout.common_legend_view, null, false, bindingComponent);
  }

  @NonNull
  public static CommonLegendViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonLegendViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Returns the binding the library associates with this layout id, cast to this type.
    return (CommonLegendViewBinding)bind(bindingComponent, view, R.layout.common_legend_view);
  }
}
