/*
 * Wraps a spinner_alarm view whose root is itself a RobotoFontTextView, so binding needs no child
 * lookup and cannot report a missing id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class SpinnerAlarmBinding implements ViewBinding {
  @NonNull
  private final RobotoFontTextView rootView;

  @NonNull
  public final RobotoFontTextView spinnerTarget;

  private SpinnerAlarmBinding(@NonNull RobotoFontTextView rootView,
      @NonNull RobotoFontTextView spinnerTarget) {
    this.rootView = rootView;
    this.spinnerTarget = spinnerTarget;
  }

  @Override
  @NonNull
  public RobotoFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerAlarmBinding bind(@NonNull View rootView) {
    // The explicit check fails fast with the message rootView. Without it, the cast below would
    // let null through and build a binding that holds nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // spinnerTarget and the root are the same object, and a root of any other view type throws
    // ClassCastException here.
    RobotoFontTextView spinnerTarget = (RobotoFontTextView) rootView;

    return new SpinnerAlarmBinding((RobotoFontTextView) rootView, spinnerTarget);
  }
}
