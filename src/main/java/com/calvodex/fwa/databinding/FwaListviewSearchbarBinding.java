package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.fwa.R;

/** View binding of layout fwa_listview_searchbar (as the build tools generate it). */
public final class FwaListviewSearchbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout section;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout dropDownIconContainer;

  @NonNull
  public final ImageView dropDownIcon;

  @NonNull
  public final View dropdownSeparator;

  @NonNull
  public final EditText searchTextInputEditText;

  @NonNull
  public final FrameLayout clearTextIconContainer;

  @NonNull
  public final ImageView clearTextIcon;

  @NonNull
  public final FrameLayout filterContainer;

  @NonNull
  public final ImageView filterIcon;

  private FwaListviewSearchbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout section, @NonNull LinearLayout container, @NonNull FrameLayout dropDownIconContainer, @NonNull ImageView dropDownIcon, @NonNull View dropdownSeparator, @NonNull EditText searchTextInputEditText, @NonNull FrameLayout clearTextIconContainer, @NonNull ImageView clearTextIcon, @NonNull FrameLayout filterContainer, @NonNull ImageView filterIcon) {
    this.rootView = rootView;
    this.section = section;
    this.container = container;
    this.dropDownIconContainer = dropDownIconContainer;
    this.dropDownIcon = dropDownIcon;
    this.dropdownSeparator = dropdownSeparator;
    this.searchTextInputEditText = searchTextInputEditText;
    this.clearTextIconContainer = clearTextIconContainer;
    this.clearTextIcon = clearTextIcon;
    this.filterContainer = filterContainer;
    this.filterIcon = filterIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FwaListviewSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FwaListviewSearchbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fwa_listview_searchbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FwaListviewSearchbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout section = (LinearLayout) rootView;

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drop_down_icon_container;
      FrameLayout dropDownIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (dropDownIconContainer == null) {
        break missingId;
      }

      id = R.id.drop_down_icon;
      ImageView dropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropDownIcon == null) {
        break missingId;
      }

      id = R.id.dropdown_separator;
      View dropdownSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSeparator == null) {
        break missingId;
      }

      id = R.id.search_text_input_edit_text;
      EditText searchTextInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchTextInputEditText == null) {
        break missingId;
      }

      id = R.id.clear_text_icon_container;
      FrameLayout clearTextIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (clearTextIconContainer == null) {
        break missingId;
      }

      id = R.id.clear_text_icon;
      ImageView clearTextIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearTextIcon == null) {
        break missingId;
      }

      id = R.id.filter_container;
      FrameLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      return new FwaListviewSearchbarBinding((LinearLayout) rootView, section, container, dropDownIconContainer, dropDownIcon, dropdownSeparator, searchTextInputEditText, clearTextIconContainer, clearTextIcon, filterContainer, filterIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
