/*
 * Binds the custom_pager layout, whose FrameLayout root holds a CardView, three LinearLayouts, a
 * ProgressBar and four RobotoFontTextViews, each reached through a typed field. Callers either
 * inflate the layout through one of two inflate overloads or pass an existing root to bind
 * directly. Both paths end in bind, the sole caller of the private constructor. bind checks nine
 * ids in a fixed order and throws for the first one absent, so a returned binding has every field
 * set.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class CustomPagerBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, unlike the LinearLayout roots of the neighbouring bindings, so getRoot
   * returns a FrameLayout and bind needs a FrameLayout root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout contentlayout;

  @NonNull
  public final LinearLayout customView;

  @NonNull
  public final RobotoFontTextView hai;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoFontTextView viewAll;

  @NonNull
  public final RobotoFontTextView widgetDescription;

  @NonNull
  public final RobotoFontTextView widgeterror;

  private CustomPagerBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull LinearLayout contentlayout, @NonNull LinearLayout customView,
      @NonNull RobotoFontTextView hai, @NonNull LinearLayout header,
      @NonNull ProgressBar progressBar, @NonNull RobotoFontTextView viewAll,
      @NonNull RobotoFontTextView widgetDescription, @NonNull RobotoFontTextView widgeterror) {
    this.rootView = rootView;
    this.card = card;
    this.contentlayout = contentlayout;
    this.customView = customView;
    this.hai = hai;
    this.header = header;
    this.progressBar = progressBar;
    this.viewAll = viewAll;
    this.widgetDescription = widgetDescription;
    this.widgeterror = widgeterror;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_pager, parent, false);
    // Attaching after inflation, instead of through the inflater, keeps root pointing at the
    // layout root; attaching through the inflater would return the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPagerBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Lookup order decides the reported id. If card is present but hai and widgeterror are both
      // absent, id stops at R.id.hai.
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.contentlayout;
      LinearLayout contentlayout = ViewBindings.findChildViewById(rootView, id);
      if (contentlayout == null) {
        break missingId;
      }

      id = R.id.customView;
      LinearLayout customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.hai;
      RobotoFontTextView hai = ViewBindings.findChildViewById(rootView, id);
      if (hai == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view_all;
      RobotoFontTextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.widgetDescription;
      RobotoFontTextView widgetDescription = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescription == null) {
        break missingId;
      }

      // This is the last check; reaching the return means all nine children were found under
      // rootView.
      id = R.id.widgeterror;
      RobotoFontTextView widgeterror = ViewBindings.findChildViewById(rootView, id);
      if (widgeterror == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the lookups, rather
      // than the missing-view error.
      return new CustomPagerBinding((FrameLayout) rootView, card, contentlayout, customView, hai,
          header, progressBar, viewAll, widgetDescription, widgeterror);
    }
    // getResourceName gives the full package:id/name form of whichever id the break left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
