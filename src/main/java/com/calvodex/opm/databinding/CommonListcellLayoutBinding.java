/*
 * Holds typed references to the views of the common_listcell_layout list cell so callers can reach
 * them without repeated lookups. An instance comes only from bind, which each inflate overload
 * reaches after inflating the layout. bind resolves eighteen child ids in a fixed order and passes
 * them, with the LinearLayout root, to the private constructor. Every field is final and set once,
 * so a binding stays tied to the one view tree it was built from. A root missing any required id
 * makes bind throw instead of returning a partial binding.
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
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class CommonListcellLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot so the ViewBinding
   * interface can return it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout carrierView;

  @NonNull
  public final LinearLayout categoryLayout;

  @NonNull
  public final RobotoFontTextView categoryTitle;

  @NonNull
  public final RobotoFontTextView categoryValue;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final RobotoFontTextView deviceDisplayName;

  @NonNull
  public final RobotoFontTextView interfaceCountTitle;

  @NonNull
  public final RobotoFontTextView interfaceCountValue;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final RobotoFontTextView ipTitle;

  @NonNull
  public final RobotoFontTextView ipValue;

  @NonNull
  public final RobotoFontTextView probeLabel;

  @NonNull
  public final LinearLayout probeLayout;

  @NonNull
  public final RobotoFontTextView probeValue;

  @NonNull
  public final View statusColor;

  @NonNull
  public final LinearLayout typeLayout;

  @NonNull
  public final RobotoFontTextView typeTitle;

  @NonNull
  public final RobotoFontTextView typeValue;

  /**
   * Private so that instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private CommonListcellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout carrierView, @NonNull LinearLayout categoryLayout,
      @NonNull RobotoFontTextView categoryTitle, @NonNull RobotoFontTextView categoryValue,
      @NonNull LinearLayout countLayout, @NonNull RobotoFontTextView deviceDisplayName,
      @NonNull RobotoFontTextView interfaceCountTitle,
      @NonNull RobotoFontTextView interfaceCountValue, @NonNull LinearLayout ipLayout,
      @NonNull RobotoFontTextView ipTitle, @NonNull RobotoFontTextView ipValue,
      @NonNull RobotoFontTextView probeLabel, @NonNull LinearLayout probeLayout,
      @NonNull RobotoFontTextView probeValue, @NonNull View statusColor,
      @NonNull LinearLayout typeLayout, @NonNull RobotoFontTextView typeTitle,
      @NonNull RobotoFontTextView typeValue) {
    this.rootView = rootView;
    this.carrierView = carrierView;
    this.categoryLayout = categoryLayout;
    this.categoryTitle = categoryTitle;
    this.categoryValue = categoryValue;
    this.countLayout = countLayout;
    this.deviceDisplayName = deviceDisplayName;
    this.interfaceCountTitle = interfaceCountTitle;
    this.interfaceCountValue = interfaceCountValue;
    this.ipLayout = ipLayout;
    this.ipTitle = ipTitle;
    this.ipValue = ipValue;
    this.probeLabel = probeLabel;
    this.probeLayout = probeLayout;
    this.probeValue = probeValue;
    this.statusColor = statusColor;
    this.typeLayout = typeLayout;
    this.typeTitle = typeTitle;
    this.typeValue = typeValue;
  }

  /**
   * Returns the root that bind cast, so its type is LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached to a container nor given layout
   * parameters by one.
   */
  @NonNull
  public static CommonListcellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonListcellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // parent's type without adding the view. Attaching is done separately below, so bind always
    // receives the layout root; attaching through the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.common_listcell_layout, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListcellLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Lookups run in declaration order and stop at the first null. For example, with carrierView
      // present but category_layout absent, id is left at R.id.category_layout when the block
      // exits, and later ids are never checked.
      id = R.id.carrierView;
      LinearLayout carrierView = ViewBindings.findChildViewById(rootView, id);
      if (carrierView == null) {
        break missingId;
      }

      id = R.id.category_layout;
      LinearLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.category_title;
      RobotoFontTextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.category_value;
      RobotoFontTextView categoryValue = ViewBindings.findChildViewById(rootView, id);
      if (categoryValue == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.device_display_name;
      RobotoFontTextView deviceDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (deviceDisplayName == null) {
        break missingId;
      }

      id = R.id.interfaceCount_title;
      RobotoFontTextView interfaceCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (interfaceCountTitle == null) {
        break missingId;
      }

      id = R.id.interfaceCount_value;
      RobotoFontTextView interfaceCountValue = ViewBindings.findChildViewById(rootView, id);
      if (interfaceCountValue == null) {
        break missingId;
      }

      id = R.id.ip_layout;
      LinearLayout ipLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipLayout == null) {
        break missingId;
      }

      id = R.id.ip_title;
      RobotoFontTextView ipTitle = ViewBindings.findChildViewById(rootView, id);
      if (ipTitle == null) {
        break missingId;
      }

      id = R.id.ip_value;
      RobotoFontTextView ipValue = ViewBindings.findChildViewById(rootView, id);
      if (ipValue == null) {
        break missingId;
      }

      id = R.id.probe_label;
      RobotoFontTextView probeLabel = ViewBindings.findChildViewById(rootView, id);
      if (probeLabel == null) {
        break missingId;
      }

      id = R.id.probe_layout;
      LinearLayout probeLayout = ViewBindings.findChildViewById(rootView, id);
      if (probeLayout == null) {
        break missingId;
      }

      id = R.id.probe_value;
      RobotoFontTextView probeValue = ViewBindings.findChildViewById(rootView, id);
      if (probeValue == null) {
        break missingId;
      }

      id = R.id.status_color;
      // Typed as plain View, so any widget carrying the status_color id satisfies this check.
      View statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      id = R.id.type_layout;
      LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.type_title;
      RobotoFontTextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      id = R.id.type_value;
      RobotoFontTextView typeValue = ViewBindings.findChildViewById(rootView, id);
      if (typeValue == null) {
        break missingId;
      }

      // The root cast runs only after every child is found. A root that is not a LinearLayout
      // therefore fails here with a ClassCastException rather than with the missing-view error.
      return new CommonListcellLayoutBinding((LinearLayout) rootView, carrierView, categoryLayout,
          categoryTitle, categoryValue, countLayout, deviceDisplayName, interfaceCountTitle,
          interfaceCountValue, ipLayout, ipTitle, ipValue, probeLabel, probeLayout, probeValue,
          statusColor, typeLayout, typeTitle, typeValue);
    }
    // Reached only through a break. getResourceName turns the numeric id into the
    // package:type/entry form, so a missing ip_value yields a message ending in :id/ip_value.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so a missing view fails at bind time instead of leaving a
    // null field to be hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
