/*
 * Binds the time_spinner_dropdown tree: a RelativeLayout root holding a separator view, a TextView
 * and an ImageView, all found by id. Both inflate overloads end in bind, which returns a binding
 * only when all three are present and otherwise throws naming the first missing one.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class TimeSpinnerDropdownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so callers can change its visibility or layout directly but need a cast
   * for anything type-specific.
   */
  @NonNull
  public final View dropdownSeperator;

  @NonNull
  public final TextView spinnerText;

  @NonNull
  public final ImageView timeImage;

  private TimeSpinnerDropdownBinding(@NonNull RelativeLayout rootView,
      @NonNull View dropdownSeperator, @NonNull TextView spinnerText,
      @NonNull ImageView timeImage) {
    this.rootView = rootView;
    this.dropdownSeperator = dropdownSeperator;
    this.spinnerText = spinnerText;
    this.timeImage = timeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeSpinnerDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.time_spinner_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeSpinnerDropdownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Children are checked in the order separator, text, image. If only the image is missing, id
      // ends at R.id.time_image and the message names it after the first two were found.
      id = R.id.dropdown_seperator;
      View dropdownSeperator = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSeperator == null) {
        break missingId;
      }

      id = R.id.spinner_text;
      TextView spinnerText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerText == null) {
        break missingId;
      }

      id = R.id.time_image;
      ImageView timeImage = ViewBindings.findChildViewById(rootView, id);
      if (timeImage == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a RelativeLayout is detected only when
      // every child was found.
      return new TimeSpinnerDropdownBinding((RelativeLayout) rootView, dropdownSeperator,
          spinnerText, timeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
