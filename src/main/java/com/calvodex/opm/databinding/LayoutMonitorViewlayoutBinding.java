/*
 * Holds typed references to the six required children of the monitor view layout, found under a
 * LinearLayout root. The static inflate overloads create the view tree and hand it to bind, which
 * resolves each id in turn. A successful bind returns a binding whose fields never change, while
 * any missing child ends the process with an exception naming that id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.VerticalTextView;

public final class LayoutMonitorViewlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout composite;

  @NonNull
  public final LinearLayout composite1;

  @NonNull
  public final LinearLayout random;

  @NonNull
  public final VerticalTextView severityLabel;

  @NonNull
  public final TextView severityvalue;

  private LayoutMonitorViewlayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull LinearLayout composite, @NonNull LinearLayout composite1,
      @NonNull LinearLayout random, @NonNull VerticalTextView severityLabel,
      @NonNull TextView severityvalue) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.composite = composite;
    this.composite1 = composite1;
    this.random = random;
    this.severityLabel = severityLabel;
    this.severityvalue = severityvalue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMonitorViewlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMonitorViewlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that parent contributes only layout parameters; when
    // attachToParent is true it is added explicitly afterwards.
    View root = inflater.inflate(R.layout.layout_monitor_viewlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonitorViewlayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a null result breaks out of the block, the
    // error path below reports exactly the id that failed. For example, it reports severity_label
    // when that view is absent even though the earlier lookups succeeded.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.composite;
      LinearLayout composite = ViewBindings.findChildViewById(rootView, id);
      if (composite == null) {
        break missingId;
      }

      id = R.id.composite1;
      LinearLayout composite1 = ViewBindings.findChildViewById(rootView, id);
      if (composite1 == null) {
        break missingId;
      }

      id = R.id.random;
      LinearLayout random = ViewBindings.findChildViewById(rootView, id);
      if (random == null) {
        break missingId;
      }

      id = R.id.severity_label;
      VerticalTextView severityLabel = ViewBindings.findChildViewById(rootView, id);
      if (severityLabel == null) {
        break missingId;
      }

      id = R.id.severityvalue;
      TextView severityvalue = ViewBindings.findChildViewById(rootView, id);
      if (severityvalue == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a layout missing a child reports
      // that id rather than failing on the cast; a root that is not a LinearLayout still throws
      // ClassCastException here.
      return new LayoutMonitorViewlayoutBinding((LinearLayout) rootView, checkBox, composite,
          composite1, random, severityLabel, severityvalue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
