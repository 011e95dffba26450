/*
 * Binds the snapshot_view resource to typed fields: a FrameLayout root containing a card with
 * header, content, progress and error views. Both inflate methods funnel into bind, which requires
 * all nine child ids and builds the holder only when every lookup succeeds. Lookups run in a fixed
 * order, so the first absent id stops binding and is named in the exception, and later ids are
 * never checked. A root that is not a FrameLayout fails the cast only after all lookups have
 * passed.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class SnapshotViewBinding implements ViewBinding {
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
  public final TextView viewAll;

  @NonNull
  public final RobotoFontTextView widgeterror;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private SnapshotViewBinding(@NonNull FrameLayout rootView, @NonNull CardView card,
      @NonNull LinearLayout contentlayout, @NonNull LinearLayout customView,
      @NonNull RobotoFontTextView hai, @NonNull LinearLayout header,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout relativeLayoutGravity,
      @NonNull TextView viewAll, @NonNull RobotoFontTextView widgeterror) {
    this.rootView = rootView;
    this.card = card;
    this.contentlayout = contentlayout;
    this.customView = customView;
    this.hai = hai;
    this.header = header;
    this.progressBar = progressBar;
    this.relativeLayoutGravity = relativeLayoutGravity;
    this.viewAll = viewAll;
    this.widgeterror = widgeterror;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnapshotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, so the inflater returns the FrameLayout itself while still taking layout
   * params from parent. Attaching is then done by addView, which needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static SnapshotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snapshot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnapshotViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id left at the id it was searching for. For
    // example, a layout lacking both progressBar and widgeterror is reported as missing
    // progressBar, because that id is checked first.
    missingId: {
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

      id = R.id.relative_layout_gravity;
      RelativeLayout relativeLayoutGravity = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutGravity == null) {
        break missingId;
      }

      id = R.id.viewAll;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      id = R.id.widgeterror;
      RobotoFontTextView widgeterror = ViewBindings.findChildViewById(rootView, id);
      if (widgeterror == null) {
        break missingId;
      }

      // The root is cast only here, so a wrongly typed root is detected after the nine child
      // lookups.
      return new SnapshotViewBinding((FrameLayout) rootView, card, contentlayout, customView, hai,
          header, progressBar, relativeLayoutGravity, viewAll, widgeterror);
    }
    // getResourceName converts the failed numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
