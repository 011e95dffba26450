/*
 * Holds typed references to the views of the fragment_graphdata layout. A refresh layout sits at
 * the root, with a time spinner, axis titles, a legend, a horizontally scrolling list, a
 * ComposeView, and an empty-message and retry area. The static inflate and bind methods hand the
 * layout id to the data binding library, which builds the concrete subclass and passes every view
 * into the protected constructor. After that, callers only read the public final fields.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.CustomSpinner;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.RobotoFontTextView;

public abstract class FragmentGraphdataBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView HSVConsolidatedValues;

  @NonNull
  public final RecyclerView RVConsolidatedVal;

  @NonNull
  public final LinearLayout chartLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RobotoFontTextView emptyMessage;

  @NonNull
  public final LinearLayout legend;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final LinearLayout outerLayout;

  @NonNull
  public final ActionBarRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RobotoFontTextView retryButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A binding object for an included layout rather than a plain View, so the loading layout's own
   * views are reached through it.
   */
  @NonNull
  public final LayoutLoadingBinding subLoadingView;

  @NonNull
  public final CustomSpinner timeSpinner;

  @NonNull
  public final TextView xAxisTitle;

  @NonNull
  public final TextView yAxisTitle;

  /**
   * Only the library-built subclass calls this, passing views it already found in the inflated
   * tree. Each argument lands in the field of the same name, so the order of arguments must stay
   * in step with the subclass call. _localFieldCount tells the base class how many observable
   * fields to track.
   */
  protected FragmentGraphdataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView HSVConsolidatedValues, RecyclerView RVConsolidatedVal,
      LinearLayout chartLayout, ComposeView composeView, LinearLayout content,
      RobotoFontTextView emptyMessage, LinearLayout legend, LinearLayout messageLayout,
      LinearLayout outerLayout, ActionBarRefreshLayout refreshLayout, RelativeLayout relativeLayout,
      RobotoFontTextView retryButton, ScrollView scrollView, LayoutLoadingBinding subLoadingView,
      CustomSpinner timeSpinner, TextView xAxisTitle, TextView yAxisTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.HSVConsolidatedValues = HSVConsolidatedValues;
    this.RVConsolidatedVal = RVConsolidatedVal;
    this.chartLayout = chartLayout;
    this.composeView = composeView;
    this.content = content;
    this.emptyMessage = emptyMessage;
    this.legend = legend;
    this.messageLayout = messageLayout;
    this.outerLayout = outerLayout;
    this.refreshLayout = refreshLayout;
    this.relativeLayout = relativeLayout;
    this.retryButton = retryButton;
    this.scrollView = scrollView;
    this.subLoadingView = subLoadingView;
    this.timeSpinner = timeSpinner;
    this.xAxisTitle = xAxisTitle;
    this.yAxisTitle = yAxisTitle;
  }

  /**
   * Uses the default binding component. If attachToRoot is true, the tree is added to root; if
   * false, root only supplies layout parameters and the caller attaches the view.
   */
  @NonNull
  public static FragmentGraphdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGraphdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_graphdata and returns the binding the library
    // builds for that layout. The generic type only fits because the layout id is this binding's
    // own.
    return ViewDataBinding.<FragmentGraphdataBinding>inflateInternal(inflater, R.layout.fragment_graphdata, root, attachToRoot, component);
  }

  /**
   * With no parent, the root gets no parent layout parameters and stays detached until the caller
   * adds it.
   */
  @NonNull
  public static FragmentGraphdataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGraphdataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGraphdataBinding>inflateInternal(inflater, R.layout.fragment_graphdata, null, false, component);
  }

  /**
   * Binds a view that was already inflated from fragment_graphdata, using the default component.
   */
  @NonNull
  public static FragmentGraphdataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGraphdataBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns a general binding for the view and layout id, and the cast
    // narrows it to this type.
    return (FragmentGraphdataBinding)bind(component, view, R.layout.fragment_graphdata);
  }
}
