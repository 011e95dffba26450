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
import com.google.android.material.card.MaterialCardView;

/** View binding of layout fwa_widget_common_loading_n_error_view (as the build tools generate it). */
public final class FwaWidgetCommonLoadingNErrorViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView widgetTitle;

  @NonNull
  public final CommonErrorInfoLayoutBinding commonError;

  @NonNull
  public final FwaCommonLoaderBinding commonLoader;

  private FwaWidgetCommonLoadingNErrorViewBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout linearLayout, @NonNull TextView widgetTitle, @NonNull CommonErrorInfoLayoutBinding commonError, @NonNull FwaCommonLoaderBinding commonLoader) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.widgetTitle = widgetTitle;
    this.commonError = commonError;
    this.commonLoader = commonLoader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaWidgetCommonLoadingNErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaWidgetCommonLoadingNErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_widget_common_loading_n_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaWidgetCommonLoadingNErrorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      id = R.id.common_error;
      View commonErrorView = ViewBindings.findChildViewById(rootView, id);
      if (commonErrorView == null) {
        break missingId;
      }
      CommonErrorInfoLayoutBinding commonError = CommonErrorInfoLayoutBinding.bind(commonErrorView);

      id = R.id.common_loader;
      View commonLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (commonLoaderView == null) {
        break missingId;
      }
      FwaCommonLoaderBinding commonLoader = FwaCommonLoaderBinding.bind(commonLoaderView);

      return new FwaWidgetCommonLoadingNErrorViewBinding((MaterialCardView) rootView, linearLayout, widgetTitle, commonError, commonLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
