/*
 * Binds layout_domain_selection_listitem, a LinearLayout row with a RobotoTextView
 * (searchFieldName) and an ImageView (selectTick). Callers either inflate a new row or bind an
 * existing row view; both paths end in bind, which resolves the two children and returns a binding
 * holding them, or throws naming the first id it could not find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextView;

/**
 * Fields are final and filled once in the private constructor, which only bind calls after every
 * lookup succeeded.
 */
@SuppressWarnings("ALL")
public final class LayoutDomainSelectionListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoTextView searchFieldName;

  @NonNull
  public final ImageView selectTick;

  private LayoutDomainSelectionListitemBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoTextView searchFieldName, @NonNull ImageView selectTick) {
    this.rootView = rootView;
    this.searchFieldName = searchFieldName;
    this.selectTick = selectTick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDomainSelectionListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDomainSelectionListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the explicit addView below does that only when
    // attachToParent is true, so a null parent with true fails there.
    View root = inflater.inflate(R.layout.layout_domain_selection_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDomainSelectionListitemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If the root lacks searchFieldName the block exits before selectTick is checked, and the
    // message names searchFieldName.
    missingId: {
      id = R.id.searchFieldName;
      RobotoTextView searchFieldName = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldName == null) {
        break missingId;
      }

      id = R.id.selectTick;
      ImageView selectTick = ViewBindings.findChildViewById(rootView, id);
      if (selectTick == null) {
        break missingId;
      }

      return new LayoutDomainSelectionListitemBinding((LinearLayout) rootView, searchFieldName,
          selectTick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
