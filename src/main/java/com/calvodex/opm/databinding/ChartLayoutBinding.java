/*
 * Wraps the chart_layout view tree, whose CardView root is its only bound view and serves as both
 * getRoot and chartLayout. No children are looked up, so bind can fail only on a null root or one
 * that is not a CardView.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;

public final class ChartLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView chartLayout;

  private ChartLayoutBinding(@NonNull CardView rootView, @NonNull CardView chartLayout) {
    this.rootView = rootView;
    this.chartLayout = chartLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params. The root is then attached by hand only when
    // asked.
    View root = inflater.inflate(R.layout.chart_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a CardView.
    CardView chartLayout = (CardView) rootView;

    return new ChartLayoutBinding((CardView) rootView, chartLayout);
  }
}
