/*
 * Binds the menu-response layout. inflate builds R.layout.layout_menu_response_v11 and hands the
 * tree to bind. bind fetches two RobotoTextViewV11 views, one untyped View and a ListView, in that
 * order, and keeps them with the RelativeLayout root. A missing ID aborts with a
 * NullPointerException that names the first ID not found.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class LayoutMenuResponseV11Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RobotoTextViewV11 dispName;

  @NonNull
  public final RobotoTextViewV11 menuName;

  /**
   * This field is typed as plain View, so any view class at R.id.view passes the cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ListView workFlowList;

  private LayoutMenuResponseV11Binding(@NonNull RelativeLayout rootView,
      @NonNull RobotoTextViewV11 dispName, @NonNull RobotoTextViewV11 menuName, @NonNull View view,
      @NonNull ListView workFlowList) {
    this.rootView = rootView;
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
  public static LayoutMenuResponseV11Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuResponseV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, using parent only for layout params, and added afterwards
    // only if requested; attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_menu_response_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuResponseV11Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.disp_name;
      RobotoTextViewV11 dispName = ViewBindings.findChildViewById(rootView, id);
      if (dispName == null) {
        break missingId;
      }

      id = R.id.menu_name;
      RobotoTextViewV11 menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.work_flow_list;
      // The ListView is stored as found; its adapter and items are left for callers to set.
      ListView workFlowList = ViewBindings.findChildViewById(rootView, id);
      if (workFlowList == null) {
        break missingId;
      }

      return new LayoutMenuResponseV11Binding((RelativeLayout) rootView, dispName, menuName, view,
          workFlowList);
    }
    // For example, with disp_name present but menu_name absent, the break at the second lookup
    // leaves id at R.id.menu_name, and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
