package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/** View binding of layout fwa_view_bandwidth_horizontal_indicator (as the build tools generate it). */
public final class FwaViewBandwidthHorizontalIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final TextView bandwidth;

  @NonNull
  public final LinearProgressIndicator indicator;

  private FwaViewBandwidthHorizontalIndicatorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout section, @NonNull TextView bandwidth, @NonNull LinearProgressIndicator indicator) {
    this.rootView = rootView;
    this.section = section;
    this.bandwidth = bandwidth;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaViewBandwidthHorizontalIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaViewBandwidthHorizontalIndicatorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_view_bandwidth_horizontal_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaViewBandwidthHorizontalIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout section = (LinearLayout) rootView;

      id = R.id.bandwidth;
      TextView bandwidth = ViewBindings.findChildViewById(rootView, id);
      if (bandwidth == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearProgressIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new FwaViewBandwidthHorizontalIndicatorBinding((LinearLayout) rootView, section, bandwidth, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
