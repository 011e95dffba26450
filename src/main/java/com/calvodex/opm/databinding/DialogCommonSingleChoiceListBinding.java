/*
 * Declares the data-binding type for dialog_common_single_choice_list, exposing a title row, a
 * title, a scroll view and an items container. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and bind goes through ViewDataBinding.bind.
 * Both use a binding component that defaults to DataBindingUtil.getDefaultComponent. Subclasses
 * fill the four fields through the protected constructor.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public abstract class DialogCommonSingleChoiceListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout items;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final RobotoFontTextView title;

  @NonNull
  public final LinearLayout titleSection;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The views are stored by position, so a
   * subclass must pass them in the order items, scrollview, title, titleSection.
   */
  protected DialogCommonSingleChoiceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout items, NestedScrollView scrollview,
      RobotoFontTextView title, LinearLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.items = items;
    this.scrollview = scrollview;
    this.title = title;
    this.titleSection = titleSection;
  }

  @NonNull
  public static DialogCommonSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCommonSingleChoiceListBinding>inflateInternal(inflater, R.layout.dialog_common_single_choice_list, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommonSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonSingleChoiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCommonSingleChoiceListBinding>inflateInternal(inflater, R.layout.dialog_common_single_choice_list, null, false, component);
  }

  public static DialogCommonSingleChoiceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommonSingleChoiceListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding that ViewDataBinding.bind creates for this layout id is of this
    // type. The component-less bind above reaches here with the default component.
    return (DialogCommonSingleChoiceListBinding)bind(component, view, R.layout.dialog_common_single_choice_list);
  }
}
