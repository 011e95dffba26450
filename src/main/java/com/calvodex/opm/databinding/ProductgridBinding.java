/*
 * Binds a product grid cell: a constraint root holding a card, a clickable RelativeLayout, a
 * product image and a product name text. inflate creates the views from the layout resource and
 * passes the root to bind. bind looks up the four children by id in order and either returns the
 * filled binding or throws naming the first id not found.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class ProductgridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The card is taken from id card_view; every field here is looked up from a snake_case id and
   * stored under a camelCase name.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout pclick;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final RobotoFontTextView productName;

  private ProductgridBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout pclick, @NonNull ImageView productImage,
      @NonNull RobotoFontTextView productName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.pclick = pclick;
    this.productImage = productImage;
    this.productName = productName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductgridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductgridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true the addView below
    // attaches it, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.productgrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductgridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before every lookup, so on a break it holds the absent view's id. For example, a
    // layout lacking product_image fails after card_view and pclick were found, and the message
    // names product_image.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.pclick;
      RelativeLayout pclick = ViewBindings.findChildViewById(rootView, id);
      if (pclick == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      RobotoFontTextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // Unlike some sibling layouts, no field here aliases the root; getRoot() is the only way to
      // reach it, and it must be a ConstraintLayout for this cast.
      return new ProductgridBinding((ConstraintLayout) rootView, cardView, pclick, productImage,
          productName);
    }
    // getResourceName turns the numeric id left by the failed step into a readable resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
