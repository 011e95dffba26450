/*
 * Declares the data-binding type for the list_item_single_choice_list layout, exposing its
 * RadioButton. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id,
 * and every bind overload ends in ViewDataBinding.bind with it. Overloads that take no component
 * use DataBindingUtil.getDefaultComponent(). Instances come back from those library calls cast to
 * this type.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.R;

public abstract class ListItemSingleChoiceListBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radiobutton;

  /**
   * The RadioButton comes from the subclass's view mapping; _localFieldCount goes on to
   * ViewDataBinding.
   */
  protected ListItemSingleChoiceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton radiobutton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radiobutton = radiobutton;
  }

  @NonNull
  public static ListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged; the layout id is fixed.
    return ViewDataBinding.<ListItemSingleChoiceListBinding>inflateInternal(inflater, R.layout.list_item_single_choice_list, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always passes a null root and no attach, so the view is returned detached.
    return ViewDataBinding.<ListItemSingleChoiceListBinding>inflateInternal(inflater, R.layout.list_item_single_choice_list, null, false, component);
  }

  public static ListItemSingleChoiceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSingleChoiceListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires that the library's result for this layout is a
    // ListItemSingleChoiceListBinding.
    return (ListItemSingleChoiceListBinding)bind(component, view, R.layout.list_item_single_choice_list);
  }
}
