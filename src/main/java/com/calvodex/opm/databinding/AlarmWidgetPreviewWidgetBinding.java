/*
 * Wraps a layout whose root is a LinearLayout and exposes it twice: as rootView through getRoot,
 * and as the public widgetPreviewRoot field. bind does no child lookups. The only ways it can fail
 * are a NullPointerException for null input and a ClassCastException for a root of another class.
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

public final class AlarmWidgetPreviewWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout widgetPreviewRoot;

  private AlarmWidgetPreviewWidgetBinding(@NonNull LinearLayout rootView,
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
  public static AlarmWidgetPreviewWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmWidgetPreviewWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false gives the root the parent's layout
    // params. Adding it to the parent is left to the check below, which requires a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.alarm_widget_preview_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmWidgetPreviewWidgetBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup is made, so whatever view is passed becomes both fields, provided it is a
    // LinearLayout.
    LinearLayout widgetPreviewRoot = (LinearLayout) rootView;

    return new AlarmWidgetPreviewWidgetBinding((LinearLayout) rootView, widgetPreviewRoot);
  }
}
