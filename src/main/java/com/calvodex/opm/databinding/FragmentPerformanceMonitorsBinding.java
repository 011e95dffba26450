package com.calvodex.opm.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.android.views.RobotoFontTextView;

/**
 * Abstract binding for R.layout.fragment_performance_monitors; the concrete instance is
 * FragmentPerformanceMonitorsBindingImpl, made through DataBindingUtil.
 */
public abstract class FragmentPerformanceMonitorsBinding extends ViewDataBinding {
  @NonNull
  public final RobotoFontTextView emptyMessage;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final RobotoFontTextView retryButton;

  @NonNull
  public final LayoutLoadingBinding subLoadingView;

  protected FragmentPerformanceMonitorsBinding(@Nullable Object _bindingComponent, View _root,
      int _localFieldCount, RobotoFontTextView emptyMessage, LinearLayout messageLayout,
      RecyclerView recyclerview, RobotoFontTextView retryButton, LayoutLoadingBinding subLoadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessage = emptyMessage;
    this.messageLayout = messageLayout;
    this.recyclerview = recyclerview;
    this.retryButton = retryButton;
    this.subLoadingView = subLoadingView;
  }
}
