/*
 * Binds a dashboard grid card whose root is a CardView, exposing an image, a clickable container,
 * a header text and a widget container. inflate builds the tree and delegates to bind, which
 * resolves the children in field order and throws at the first missing one, naming its id. The
 * root is exposed both by getRoot and by the public cardView field.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.MonserratSemiBoldTextView;

public final class LayoutNewDashgridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView bitimage;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout click;

  @NonNull
  public final MonserratSemiBoldTextView header;

  @NonNull
  public final LinearLayout widgetview;

  private LayoutNewDashgridBinding(@NonNull CardView rootView, @NonNull ImageView bitimage,
      @NonNull CardView cardView, @NonNull RelativeLayout click,
      @NonNull MonserratSemiBoldTextView header, @NonNull LinearLayout widgetview) {
    this.rootView = rootView;
    this.bitimage = bitimage;
    this.cardView = cardView;
    this.click = click;
    this.header = header;
    this.widgetview = widgetview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewDashgridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewDashgridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; attaching, when requested, is done explicitly below.
    View root = inflater.inflate(R.layout.layout_new_dashgrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewDashgridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bitimage;
      ImageView bitimage = ViewBindings.findChildViewById(rootView, id);
      if (bitimage == null) {
        break missingId;
      }

      // The root cannot be found with findChildViewById, which searches only below it, so it is
      // cast instead. The cast runs after the bitimage lookup, so a layout missing bitimage
      // reports that id before any cast failure.
      CardView cardView = (CardView) rootView;

      id = R.id.click;
      RelativeLayout click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = R.id.header;
      MonserratSemiBoldTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.widgetview;
      LinearLayout widgetview = ViewBindings.findChildViewById(rootView, id);
      if (widgetview == null) {
        break missingId;
      }

      return new LayoutNewDashgridBinding((CardView) rootView, bitimage, cardView, click, header,
          widgetview);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
