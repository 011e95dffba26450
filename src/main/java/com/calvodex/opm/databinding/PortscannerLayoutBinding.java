/*
 * Binds the port scanner layout's views into typed fields: a nested binding for one included
 * section, a second layout container, and a radio group with two radio buttons. inflate creates
 * the view tree from the layout resource and passes its root to bind. bind looks up each id in
 * order and either returns a complete binding or throws naming the first id it failed to find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class PortscannerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a nested binding whose root is the view with id layout1, not the view itself; its
   * children are reached through this object.
   */
  @NonNull
  public final TracerouteLayoutBinding layout1;

  @NonNull
  public final LinearLayout layout2;

  /**
   * Despite its name, this field holds the RadioGroup; the two individual buttons are the fields
   * that follow.
   */
  @NonNull
  public final RadioGroup radiobutton;

  @NonNull
  public final RadioButton radiobutton1;

  @NonNull
  public final RadioButton radiobutton2;

  private PortscannerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TracerouteLayoutBinding layout1, @NonNull LinearLayout layout2,
      @NonNull RadioGroup radiobutton, @NonNull RadioButton radiobutton1,
      @NonNull RadioButton radiobutton2) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.radiobutton = radiobutton;
    this.radiobutton1 = radiobutton1;
    this.radiobutton2 = radiobutton2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortscannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PortscannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a given parent only provides layout params; when attachToParent is
    // true the addView below attaches the root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.portscanner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortscannerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before searching, so on a break id names the view that was absent. For
    // example, a missing radiobutton2 is reported only after layout1's nested binding and the
    // three earlier views were all built and then discarded.
    missingId: {
      id = R.id.layout1;
      View layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }
      // The nested binding is built right after layout1 is found and before the remaining ids are
      // checked.
      TracerouteLayoutBinding binding_layout1 = TracerouteLayoutBinding.bind(layout1);

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.radiobutton;
      RadioGroup radiobutton = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton == null) {
        break missingId;
      }

      id = R.id.radiobutton1;
      RadioButton radiobutton1 = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton2;
      RadioButton radiobutton2 = ViewBindings.findChildViewById(rootView, id);
      if (radiobutton2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different root type raises
      // ClassCastException even when all five children were found.
      return new PortscannerLayoutBinding((LinearLayout) rootView, binding_layout1, layout2,
          radiobutton, radiobutton1, radiobutton2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
