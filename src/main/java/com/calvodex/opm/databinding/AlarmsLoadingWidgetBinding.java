/*
 * Wraps the alarms loading layout, whose LinearLayout root is the only view held. It is stored
 * both as rootView and as widgetPreviewRoot. bind checks for null and casts, with no child
 * searches, so a null root or a root of another class are the only failure cases.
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

public final class AlarmsLoadingWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout widgetPreviewRoot;

  private AlarmsLoadingWidgetBinding(@NonNull LinearLayout rootView,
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
  public static AlarmsLoadingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmsLoadingWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only by the addView below. Passing
    // true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.alarms_loading_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmsLoadingWidgetBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up pointing at the same LinearLayout instance.
    LinearLayout widgetPreviewRoot = (LinearLayout) rootView;

    return new AlarmsLoadingWidgetBinding((LinearLayout) rootView, widgetPreviewRoot);
  }
}
