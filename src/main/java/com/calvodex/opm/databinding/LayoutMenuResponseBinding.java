/*
 * Gives typed access to the five required children of the menu response layout. Both inflate
 * overloads end in bind, which looks up each child under the root in a fixed order and either
 * builds the binding or reports the first id it could not find. The constructor is private, so
 * bind is the only way an instance is made.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class LayoutMenuResponseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RobotoFontTextView dispName;

  @NonNull
  public final RobotoFontTextView menuName;

  @NonNull
  public final View view;

  @NonNull
  public final ListView workFlowList;

  private LayoutMenuResponseBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull RobotoFontTextView dispName,
      @NonNull RobotoFontTextView menuName, @NonNull View view, @NonNull ListView workFlowList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dispName = dispName;
    this.menuName = menuName;
    this.view = view;
    this.workFlowList = workFlowList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuResponseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself; the explicit addView below
    // does that on request, so the view is never added twice.
    View root = inflater.inflate(R.layout.layout_menu_response, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuResponseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the failed view; if disp_name is absent, for example, the lookups never reach menu_name and
    // the message names disp_name.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.disp_name;
      RobotoFontTextView dispName = ViewBindings.findChildViewById(rootView, id);
      if (dispName == null) {
        break missingId;
      }

      id = R.id.menu_name;
      RobotoFontTextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.work_flow_list;
      ListView workFlowList = ViewBindings.findChildViewById(rootView, id);
      if (workFlowList == null) {
        break missingId;
      }

      return new LayoutMenuResponseBinding((RelativeLayout) rootView, closeButton, dispName,
          menuName, view, workFlowList);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
