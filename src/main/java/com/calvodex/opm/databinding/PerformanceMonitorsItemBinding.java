/*
 * Declares the data-binding base for performance_monitors_item, exposing sixteen views of one
 * item. These are containers for the protocol, last-polled, polled-value and graph sections, their
 * label and value texts, the title, and the poll icon with its progress bar. The generated
 * subclass resolves these views and passes them in. The non-deprecated inflate and bind overloads
 * fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which hand
 * R.layout.performance_monitors_item to ViewDataBinding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public abstract class PerformanceMonitorsItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final RobotoFontTextView lastPolledValue;

  @NonNull
  public final LinearLayout layotProtocol;

  @NonNull
  public final LinearLayout layoutGraph;

  @NonNull
  public final LinearLayout layoutLastPolled;

  @NonNull
  public final LinearLayout layoutPolledValue;

  @NonNull
  public final ImageView poll;

  @NonNull
  public final ProgressBar pollLoading;

  @NonNull
  public final RobotoFontTextView polledValueValue;

  @NonNull
  public final RobotoFontTextView protocolText;

  @NonNull
  public final RobotoFontTextView protocolValue;

  @NonNull
  public final RobotoFontTextView textGraph;

  @NonNull
  public final RobotoFontTextView textLastPolled;

  @NonNull
  public final RobotoFontTextView textPolledValue;

  @NonNull
  public final RobotoFontTextView titleText;

  @NonNull
  public final RobotoFontTextView viewGraph;

  /**
   * The parameters are in alphabetical order of field name, and the subclass passes cast array
   * slots in exactly this order. Reordering them would silently mis-assign views of the same type,
   * such as the nine RobotoFontTextView fields.
   */
  protected PerformanceMonitorsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout itemContainer, RobotoFontTextView lastPolledValue,
      LinearLayout layotProtocol, LinearLayout layoutGraph, LinearLayout layoutLastPolled,
      LinearLayout layoutPolledValue, ImageView poll, ProgressBar pollLoading,
      RobotoFontTextView polledValueValue, RobotoFontTextView protocolText,
      RobotoFontTextView protocolValue, RobotoFontTextView textGraph,
      RobotoFontTextView textLastPolled, RobotoFontTextView textPolledValue,
      RobotoFontTextView titleText, RobotoFontTextView viewGraph) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.lastPolledValue = lastPolledValue;
    this.layotProtocol = layotProtocol;
    this.layoutGraph = layoutGraph;
    this.layoutLastPolled = layoutLastPolled;
    this.layoutPolledValue = layoutPolledValue;
    this.poll = poll;
    this.pollLoading = pollLoading;
    this.polledValueValue = polledValueValue;
    this.protocolText = protocolText;
    this.protocolValue = protocolValue;
    this.textGraph = textGraph;
    this.textLastPolled = textLastPolled;
    this.textPolledValue = textPolledValue;
    this.titleText = titleText;
    this.viewGraph = viewGraph;
  }

  @NonNull
  public static PerformanceMonitorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root supplies layout parameters for the inflated view and, when attachToRoot is true,
    // becomes its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PerformanceMonitorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PerformanceMonitorsItemBinding>inflateInternal(inflater, R.layout.performance_monitors_item, root, attachToRoot, component);
  }

  @NonNull
  public static PerformanceMonitorsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PerformanceMonitorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to a null parent with no attachment, so the returned view has no parent.
    return ViewDataBinding.<PerformanceMonitorsItemBinding>inflateInternal(inflater, R.layout.performance_monitors_item, null, false, component);
  }

  public static PerformanceMonitorsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PerformanceMonitorsItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for this layout through ViewDataBinding and casts the result to this
    // type.
    return (PerformanceMonitorsItemBinding)bind(component, view, R.layout.performance_monitors_item);
  }
}
