/*
 * View binding for fwa_widget_filter, whose root is a LinearLayout holding a title, an on/off
 * switch and an FWACustomSpinner dropdown. A caller either inflates the layout through inflate or
 * wraps an existing view with bind. Both routes check the three children in order: dropdown,
 * switch, title. Any absent child ends the method with a NullPointerException naming it. The root
 * also serves as section, so getRoot() and section refer to one view.
 */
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.calvodex.fwa.R;
import com.calvodex.fwa.utils.layout_utils.views.FWACustomSpinner;

public final class FwaWidgetFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FWACustomSpinner filterDropdown;

  @NonNull
  public final SwitchMaterial filterSwitch;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final LinearLayout section;

  private FwaWidgetFilterBinding(@NonNull LinearLayout rootView,
      @NonNull FWACustomSpinner filterDropdown, @NonNull SwitchMaterial filterSwitch,
      @NonNull TextView filterTitle, @NonNull LinearLayout section) {
    this.rootView = rootView;
    this.filterDropdown = filterDropdown;
    this.filterSwitch = filterSwitch;
    this.filterTitle = filterTitle;
    this.section = section;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaWidgetFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaWidgetFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false, so inflate hands back the new root instead of parent, and bind looks up
    // children within it.
    View root = inflater.inflate(R.layout.fwa_widget_filter, parent, false);
    // When attaching, parent cannot be null; passing null with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaWidgetFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order and stop at the first miss, so only one missing id is reported even if
    // several are absent. For example, with both switch and title missing, only filter_switch is
    // named.
    missingId: {
      id = R.id.filter_dropdown;
      // The view found under filter_dropdown must be an FWACustomSpinner, because the generic
      // lookup result is assigned to that type.
      FWACustomSpinner filterDropdown = ViewBindings.findChildViewById(rootView, id);
      if (filterDropdown == null) {
        break missingId;
      }

      id = R.id.filter_switch;
      SwitchMaterial filterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (filterSwitch == null) {
        break missingId;
      }

      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      LinearLayout section = (LinearLayout) rootView;

      return new FwaWidgetFilterBinding((LinearLayout) rootView, filterDropdown, filterSwitch,
          filterTitle, section);
    }
    // Turns the numeric id into its resource name, such as "package:id/filter_title", for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
