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
import com.calvodex.fwa.utils.layout_utils.views.FWACustomSpinner;

/** View binding of layout fwa_view_filter_dropdown (as the build tools generate it). */
public final class FwaViewFilterDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final TextView title;

  @NonNull
  public final FWACustomSpinner filterDropdown;

  private FwaViewFilterDropdownBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout section, @NonNull TextView title, @NonNull FWACustomSpinner filterDropdown) {
    this.rootView = rootView;
    this.section = section;
    this.title = title;
    this.filterDropdown = filterDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaViewFilterDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaViewFilterDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_view_filter_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaViewFilterDropdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout section = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.filter_dropdown;
      FWACustomSpinner filterDropdown = ViewBindings.findChildViewById(rootView, id);
      if (filterDropdown == null) {
        break missingId;
      }

      return new FwaViewFilterDropdownBinding((LinearLayout) rootView, section, title, filterDropdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
