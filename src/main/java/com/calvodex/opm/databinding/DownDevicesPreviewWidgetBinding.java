/*
 * Binds the down_devices_preview_widget layout, whose root LinearLayout is the only view it
 * exposes; widgetPreviewRoot and getRoot refer to that same instance. Instances come from inflate,
 * which builds a fresh view tree, or from bind, which wraps one already inflated.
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

public final class DownDevicesPreviewWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout widgetPreviewRoot;

  private DownDevicesPreviewWidgetBinding(@NonNull LinearLayout rootView,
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
  public static DownDevicesPreviewWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownDevicesPreviewWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.down_devices_preview_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownDevicesPreviewWidgetBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail here with the message "rootView" rather than
    // later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout widgetPreviewRoot = (LinearLayout) rootView;

    return new DownDevicesPreviewWidgetBinding((LinearLayout) rootView, widgetPreviewRoot);
  }
}
