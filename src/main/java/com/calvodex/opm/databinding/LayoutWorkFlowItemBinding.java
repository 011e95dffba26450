/*
 * Gives typed access to the five child views of the layout_work_flow_item layout, rooted in a
 * FrameLayout. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * every child by id and throws if one is absent, so any instance it returns holds only non-null
 * views. The constructor is private, so bind is the only way to get an instance.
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
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class LayoutWorkFlowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout dataView;

  @NonNull
  public final RobotoButton executeButton;

  @NonNull
  public final View view;

  @NonNull
  public final RobotoFontTextView workDescrp;

  @NonNull
  public final RobotoFontTextView workFlwName;

  private LayoutWorkFlowItemBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout dataView,
      @NonNull RobotoButton executeButton, @NonNull View view,
      @NonNull RobotoFontTextView workDescrp, @NonNull RobotoFontTextView workFlwName) {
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
  public static LayoutWorkFlowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorkFlowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root rather than the parent. Passing the
    // parent still lets inflate build matching layout params for the root.
    View root = inflater.inflate(R.layout.layout_work_flow_item, parent, false);
    // A caller that asks to attach must supply a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorkFlowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in this order. If both execute_button and work_descrp are missing, the
      // exception names only execute_button.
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
      RobotoFontTextView workDescrp = ViewBindings.findChildViewById(rootView, id);
      if (workDescrp == null) {
        break missingId;
      }

      id = R.id.work_flw_name;
      RobotoFontTextView workFlwName = ViewBindings.findChildViewById(rootView, id);
      if (workFlwName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout fails here with
      // ClassCastException.
      return new LayoutWorkFlowItemBinding((FrameLayout) rootView, dataView, executeButton, view,
          workDescrp, workFlwName);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
