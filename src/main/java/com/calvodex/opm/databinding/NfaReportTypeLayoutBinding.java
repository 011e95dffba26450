/*
 * Binds the nfa_report_type_layout: a RadioGroup and two RadioButtons found below a RelativeLayout
 * root that also serves as spinnerLayout. inflate builds the tree and passes it to bind. bind
 * checks the three ids in order and throws a NullPointerException naming the first missing one.
 * Only after that does it cast the root and construct the immutable holder.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaReportTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton in;

  @NonNull
  public final RadioGroup inoutRadio;

  @NonNull
  public final RadioButton out;

  /**
   * Same object as the root, assigned from rootView in bind rather than looked up by id.
   */
  @NonNull
  public final RelativeLayout spinnerLayout;

  private NfaReportTypeLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton in,
      @NonNull RadioGroup inoutRadio, @NonNull RadioButton out,
      @NonNull RelativeLayout spinnerLayout) {
    this.rootView = rootView;
    this.in = in;
    this.inoutRadio = inoutRadio;
    this.out = out;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not resolved into layout params.
   */
  @NonNull
  public static NfaReportTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflating with attach false.
   */
  @NonNull
  public static NfaReportTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_report_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaReportTypeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // A missing in stops the search before inout_radio and out are looked up, so the error names
      // only in.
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

      id = R.id.out;
      RadioButton out = ViewBindings.findChildViewById(rootView, id);
      if (out == null) {
        break missingId;
      }

      // findChildViewById searches only the children of rootView, so the root is taken by cast. A
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout spinnerLayout = (RelativeLayout) rootView;

      return new NfaReportTypeLayoutBinding((RelativeLayout) rootView, in, inoutRadio, out,
          spinnerLayout);
    }
    // The message has the package:id/name form. For example, a layout lacking the out button
    // reports a name ending in id/out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
