/*
 * Binds a grid item layout: a LinearLayout root holding a card, a category icon and label, a
 * clickable LinearLayout, and an included empty-state layout. bind looks up five children in order
 * and throws, naming the first that is missing. The last child is not stored as a View; it is
 * wrapped in its own EmptyViewBinding, and its contents are reached through that nested object.
 * inflate always routes through bind.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class ApmGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView catIcon;

  @NonNull
  public final RobotoFontTextView category;

  @NonNull
  public final LinearLayout click;

  /**
   * A nested binding rather than a View. Its root is the child found under R.id.emptyView.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  private ApmGridBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView catIcon, @NonNull RobotoFontTextView category,
      @NonNull LinearLayout click, @NonNull EmptyViewBinding emptyView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.catIcon = catIcon;
    this.category = category;
    this.click = click;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApmGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApmGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.apm_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApmGridBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view, leaving its ID in id.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cat_icon;
      ImageView catIcon = ViewBindings.findChildViewById(rootView, id);
      if (catIcon == null) {
        break missingId;
      }

      id = R.id.category;
      RobotoFontTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.click;
      LinearLayout click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Looked up as a plain View, because it is handed to EmptyViewBinding.bind next rather than
      // stored as it is.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Runs only after the other four lookups have succeeded. Any exception thrown by
      // EmptyViewBinding.bind is not caught here and leaves this method as it is.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(emptyView);

      return new ApmGridBinding((LinearLayout) rootView, cardView, catIcon, category, click,
          binding_emptyView);
    }
    // For example, if cat_icon is missing, id holds R.id.cat_icon. The message names that entry,
    // and category, click and emptyView are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
