/*
 * Binds the nfa_inout_radio_layout layout, a LinearLayout root holding a RadioGroup and two
 * RadioButtons. bind finds the group and both buttons by id and uses the root itself for
 * inoutRadiolayout. inflate builds the tree and defers to bind.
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

public final class NfaInoutRadioLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton in;

  @NonNull
  public final RadioGroup inoutRadio;

  /**
   * Always the same object as the root, so it and getRoot's result are one view.
   */
  @NonNull
  public final LinearLayout inoutRadiolayout;

  @NonNull
  public final RadioButton out;

  private NfaInoutRadioLayoutBinding(@NonNull LinearLayout rootView, @NonNull RadioButton in,
      @NonNull RadioGroup inoutRadio, @NonNull LinearLayout inoutRadiolayout,
      @NonNull RadioButton out) {
    this.rootView = rootView;
    this.in = in;
    this.inoutRadio = inoutRadio;
    this.inoutRadiolayout = inoutRadiolayout;
    this.out = out;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaInoutRadioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaInoutRadioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_inout_radio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInoutRadioLayoutBinding bind(@NonNull View rootView) {
    // Lookups go in, inout_radio, out; if in is missing, it is reported even when the others are
    // missing too.
    int id;
    missingId: {
      id = R.id.in;
      RadioButton in = ViewBindings.findChildViewById(rootView, id);
      if (in == null) {
        break missingId;
      }

      id = R.id.inout_radio;
      RadioGroup inoutRadio = ViewBindings.findChildViewById(rootView, id);
      if (inoutRadio == null) {
        break missingId;
      }

      // The root is not searched for, since findChildViewById skips the view it starts from. This
      // cast leaves id untouched, so an error after it still names out.
      LinearLayout inoutRadiolayout = (LinearLayout) rootView;

      id = R.id.out;
      RadioButton out = ViewBindings.findChildViewById(rootView, id);
      if (out == null) {
        break missingId;
      }

      // The root is cast to the same LinearLayout twice, and both casts run only after out has
      // been found.
      return new NfaInoutRadioLayoutBinding((LinearLayout) rootView, in, inoutRadio, inoutRadiolayout,
          out);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
