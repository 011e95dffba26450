/*
 * Wraps a layout whose root is a CardView and stores that one view as both rootView and
 * chartLayout. bind only rejects null and casts, so it never searches for children. Its failure
 * modes are a NullPointerException for null input and a ClassCastException for a root that is not
 * a CardView.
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

public final class AllchartLayoutV12Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView chartLayout;

  private AllchartLayoutV12Binding(@NonNull CardView rootView, @NonNull CardView chartLayout) {
    this.rootView = rootView;
    this.chartLayout = chartLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AllchartLayoutV12Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllchartLayoutV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. The view is added to the parent only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.allchart_layout_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllchartLayoutV12Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root card itself is the chart container, so no ID lookup is involved.
    CardView chartLayout = (CardView) rootView;

    return new AllchartLayoutV12Binding((CardView) rootView, chartLayout);
  }
}
