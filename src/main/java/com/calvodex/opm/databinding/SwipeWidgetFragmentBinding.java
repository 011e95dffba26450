/*
 * Binds the swipe_widget_fragment tree: a FrameLayout root and nine descendants, among them a
 * card, a header, a progress bar, a description and an error text. bind resolves each one by id in
 * field order. It either returns a binding with all nine set or throws naming the first that is
 * absent, so a caller never gets a partly filled binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class SwipeWidgetFragmentBinding implements ViewBinding {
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
  public final RelativeLayout relativeLayoutGravity;

  @NonNull
  public final RobotoFontTextView widgetDescription;

  @NonNull
  public final RobotoFontTextView widgeterror;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null.
   */
  private SwipeWidgetFragmentBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull LinearLayout contentlayout, @NonNull LinearLayout customView,
      @NonNull RobotoFontTextView hai, @NonNull LinearLayout header,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout relativeLayoutGravity,
      @NonNull RobotoFontTextView widgetDescription, @NonNull RobotoFontTextView widgeterror) {
    this.rootView = rootView;
    this.card = card;
    this.contentlayout = contentlayout;
    this.customView = customView;
    this.hai = hai;
    this.header = header;
    this.progressBar = progressBar;
    this.relativeLayoutGravity = relativeLayoutGravity;
    this.widgetDescription = widgetDescription;
    this.widgeterror = widgeterror;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeWidgetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeWidgetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind then casts to
    // FrameLayout; attaching is done separately below.
    View root = inflater.inflate(R.layout.swipe_widget_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeWidgetFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // For example, if card, contentlayout, customView and hai resolve but header does not, id
      // was last set to R.id.header. The break then sends control to the exception with header's
      // resource name, and the later views are never looked up.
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
      // The ProgressBar and RelativeLayout entries follow the same pattern. Each assignment to id
      // must come before its lookup, or a failure would report the previous view's name.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relative_layout_gravity;
      RelativeLayout relativeLayoutGravity = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutGravity == null) {
        break missingId;
      }

      id = R.id.widgetDescription;
      RobotoFontTextView widgetDescription = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescription == null) {
        break missingId;
      }

      id = R.id.widgeterror;
      RobotoFontTextView widgeterror = ViewBindings.findChildViewById(rootView, id);
      if (widgeterror == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups succeed. So a root of the wrong type
      // that is also missing a child surfaces as the missing-id exception, not as
      // ClassCastException.
      return new SwipeWidgetFragmentBinding((FrameLayout) rootView, card, contentlayout, customView,
          hai, header, progressBar, relativeLayoutGravity, widgetDescription, widgeterror);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
