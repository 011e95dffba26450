/*
 * Gives typed access to the views of the nfa_time_spinner layout, whose root is a RelativeLayout
 * exposed both as the root and as spinnerLayout, plus the child Spinner with id time_spinner. Both
 * inflate overloads end in bind, which can also be used on a view inflated elsewhere.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaTimeSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final Spinner timeSpinner;

  private NfaTimeSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout spinnerLayout, @NonNull Spinner timeSpinner) {
    this.rootView = rootView;
    this.spinnerLayout = spinnerLayout;
    this.timeSpinner = timeSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfaTimeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfaTimeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off during inflation so the result is the layout root, which bind casts. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.nfa_time_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaTimeSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as spinnerLayout, so a root that is not a RelativeLayout fails here
      // with ClassCastException before any lookup.
      RelativeLayout spinnerLayout = (RelativeLayout) rootView;

      id = R.id.time_spinner;
      Spinner timeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinner == null) {
        break missingId;
      }

      return new NfaTimeSpinnerBinding((RelativeLayout) rootView, spinnerLayout, timeSpinner);
    }
    // id still holds R.id.time_spinner here, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
