/*
 * Binds the inventory_actionbar_listitem layout, a LinearLayout row with a category name text view
 * and a dropdown selector view. bind checks category_name and then dropdown_selector, throwing
 * with the resource name of the first absent id. Both inflate overloads delegate to bind.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

public final class InventoryActionbarListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView categoryName;

  /**
   * Kept as a plain View, so callers needing a particular widget type must cast it themselves.
   */
  @NonNull
  public final View dropdownSelector;

  private InventoryActionbarListitemBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView categoryName, @NonNull View dropdownSelector) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.dropdownSelector = dropdownSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InventoryActionbarListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row gets no container layout params until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InventoryActionbarListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.inventory_actionbar_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InventoryActionbarListitemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.category_name;
      RobotoTextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // Reached only when category_name was found, so a row missing both ids reports
      // category_name.
      id = R.id.dropdown_selector;
      View dropdownSelector = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSelector == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new InventoryActionbarListitemBinding((LinearLayout) rootView, categoryName,
          dropdownSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
