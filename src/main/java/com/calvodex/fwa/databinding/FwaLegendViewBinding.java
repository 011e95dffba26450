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

/** View binding of layout fwa_legend_view (as the build tools generate it). */
public final class FwaLegendViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View legendColor;

  @NonNull
  public final TextView legendString;

  private FwaLegendViewBinding(@NonNull LinearLayout rootView, @NonNull View legendColor, @NonNull TextView legendString) {
    this.rootView = rootView;
    this.legendColor = legendColor;
    this.legendString = legendString;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaLegendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaLegendViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_legend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaLegendViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.legend_color;
      View legendColor = ViewBindings.findChildViewById(rootView, id);
      if (legendColor == null) {
        break missingId;
      }

      id = R.id.legend_string;
      TextView legendString = ViewBindings.findChildViewById(rootView, id);
      if (legendString == null) {
        break missingId;
      }

      return new FwaLegendViewBinding((LinearLayout) rootView, legendColor, legendString);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
