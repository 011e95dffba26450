/*
 * Gives typed access to a workflow item layout whose FrameLayout root holds five required
 * children. inflate builds the view tree from the layout resource and defers to bind, which finds
 * every child by id before the private constructor runs, so no field is ever null.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoButton;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutWorkFlowItemV11Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout dataView;

  @NonNull
  public final RobotoButton executeButton;

  @NonNull
  public final View view;

  @NonNull
  public final RobotoTextViewV11 workDescrp;

  @NonNull
  public final RobotoTextViewV11 workFlwName;

  private LayoutWorkFlowItemV11Binding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout dataView, @NonNull RobotoButton executeButton, @NonNull View view,
      @NonNull RobotoTextViewV11 workDescrp, @NonNull RobotoTextViewV11 workFlwName) {
    this.rootView = rootView;
    this.dataView = dataView;
    this.executeButton = executeButton;
    this.view = view;
    this.workDescrp = workDescrp;
    this.workFlwName = workFlwName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorkFlowItemV11Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container to produce layout parameters from and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkFlowItemV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attaching is requested, addView below does
    // it, and that needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_work_flow_item_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkFlowItemV11Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order data_view, execute_button, view, work_descrp, work_flw_name. The
    // first null breaks out with id still set to that view's id, so only the earliest missing view
    // is named in the exception.
    missingId: {
      id = R.id.data_view;
      RelativeLayout dataView = ViewBindings.findChildViewById(rootView, id);
      if (dataView == null) {
        break missingId;
      }

      id = R.id.execute_button;
      RobotoButton executeButton = ViewBindings.findChildViewById(rootView, id);
      if (executeButton == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.work_descrp;
      RobotoTextViewV11 workDescrp = ViewBindings.findChildViewById(rootView, id);
      if (workDescrp == null) {
        break missingId;
      }

      id = R.id.work_flw_name;
      RobotoTextViewV11 workFlwName = ViewBindings.findChildViewById(rootView, id);
      if (workFlwName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException here, after all five children were found.
      return new LayoutWorkFlowItemV11Binding((FrameLayout) rootView, dataView, executeButton, view,
          workDescrp, workFlwName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
