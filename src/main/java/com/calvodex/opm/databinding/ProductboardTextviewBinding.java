/*
 * Binds the product board item layout: a RelativeLayout root, an inner RelativeLayout, an image
 * and two text views. inflate builds the views from the layout resource and passes the root to
 * bind. bind fills the root field by cast, looks up the four children in order, and throws naming
 * the first one that is absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class ProductboardTextviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field named dd holds the root itself, taken by cast in bind, not a separate child.
   */
  @NonNull
  public final RelativeLayout dd;

  /**
   * This is the inner RelativeLayout found by id, distinct from the root held in dd and rootView.
   */
  @NonNull
  public final RelativeLayout productandimage;

  @NonNull
  public final ImageView productimage;

  @NonNull
  public final TextView productname;

  @NonNull
  public final TextView producttype;

  private ProductboardTextviewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout dd,
      @NonNull RelativeLayout productandimage, @NonNull ImageView productimage,
      @NonNull TextView productname, @NonNull TextView producttype) {
    this.rootView = rootView;
    this.dd = dd;
    this.productandimage = productandimage;
    this.productimage = productimage;
    this.productname = productname;
    this.producttype = producttype;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductboardTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductboardTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only affects layout params. Attaching is left to the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.productboard_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductboardTextviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view not found. For
    // example, if productname is missing, productandimage and productimage were found and the
    // message names productname, even if producttype is missing too.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than a missing-view error.
      RelativeLayout dd = (RelativeLayout) rootView;

      id = R.id.productandimage;
      RelativeLayout productandimage = ViewBindings.findChildViewById(rootView, id);
      if (productandimage == null) {
        break missingId;
      }

      id = R.id.productimage;
      ImageView productimage = ViewBindings.findChildViewById(rootView, id);
      if (productimage == null) {
        break missingId;
      }

      id = R.id.productname;
      TextView productname = ViewBindings.findChildViewById(rootView, id);
      if (productname == null) {
        break missingId;
      }

      id = R.id.producttype;
      TextView producttype = ViewBindings.findChildViewById(rootView, id);
      if (producttype == null) {
        break missingId;
      }

      // The root appears twice in the call, once as rootView and once as dd, so getRoot() and dd
      // return the same object.
      return new ProductboardTextviewBinding((RelativeLayout) rootView, dd, productandimage,
          productimage, productname, producttype);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
