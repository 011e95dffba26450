/*
 * Wraps the down_devices_loading_widget layout, which has no child views with IDs, so the binding
 * holds only its root LinearLayout. An instance comes from either inflate overload or from bind on
 * an existing view. Afterwards widgetPreviewRoot and getRoot return the same object.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;

public final class DownDevicesLoadingWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout widgetPreviewRoot;

  private DownDevicesLoadingWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout widgetPreviewRoot) {
    this.rootView = rootView;
    this.widgetPreviewRoot = widgetPreviewRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownDevicesLoadingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownDevicesLoadingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent, while attaching is left to the addView below. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.down_devices_loading_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownDevicesLoadingWidgetBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout widgetPreviewRoot = (LinearLayout) rootView;

    return new DownDevicesLoadingWidgetBinding((LinearLayout) rootView, widgetPreviewRoot);
  }
}
