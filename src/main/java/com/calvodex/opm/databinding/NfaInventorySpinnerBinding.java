/*
 * Wraps the inflated nfa_inventory_spinner layout in a typed holder for a Spinner and a TextView
 * under a RelativeLayout root. The inflate overloads build the view tree with a LayoutInflater and
 * pass it to bind. bind looks up each required child by id and then either constructs the holder
 * or throws with the first id it could not find. All fields are final and set once through the
 * private constructor, so a binding always refers to a single tree.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class NfaInventorySpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Spinner reportSpinner;

  /**
   * Same object as the root: bind stores the cast rootView here, so this is not a separate child
   * view.
   */
  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final TextView textSpinner;

  private NfaInventorySpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner reportSpinner, @NonNull RelativeLayout spinnerLayout,
      @NonNull TextView textSpinner) {
    this.rootView = rootView;
    this.reportSpinner = reportSpinner;
    this.spinnerLayout = spinnerLayout;
    this.textSpinner = textSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has nothing to build layout params from, so the root's own
   * layout_ attributes are ignored until some container adds it.
   */
  @NonNull
  public static NfaInventorySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so the root's layout params match it, and attach is always
   * false there. When attachToParent is true, parent must be non-null because addView is then
   * called on it directly.
   */
  @NonNull
  public static NfaInventorySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_inventory_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaInventorySpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.report_spinner;
      Spinner reportSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reportSpinner == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root itself is taken by cast. A
      // root that is not a RelativeLayout throws ClassCastException here instead of the
      // missing-view message.
      RelativeLayout spinnerLayout = (RelativeLayout) rootView;

      id = R.id.text_spinner;
      TextView textSpinner = ViewBindings.findChildViewById(rootView, id);
      if (textSpinner == null) {
        break missingId;
      }

      return new NfaInventorySpinnerBinding((RelativeLayout) rootView, reportSpinner,
          spinnerLayout, textSpinner);
    }
    // id still holds the value whose lookup returned null. For example, a layout without the text
    // view gives a name ending in id/text_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
