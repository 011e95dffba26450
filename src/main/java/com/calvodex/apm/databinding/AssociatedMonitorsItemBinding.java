/*
 * Wraps an item view tree rooted at a ConstraintLayout and collects nine children by id: three
 * text views, four barriers, an image and a plain colour view. It has the same fields and lookup
 * order as AdvancedSearchItemBinding but inflates a different layout, and bind throws on the first
 * absent child, so a returned binding never has a null field.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

public final class AssociatedMonitorsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView Hard1;

  @NonNull
  public final Barrier barrier0;

  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  @NonNull
  public final ImageView descriptionImage;

  @NonNull
  public final TextView health;

  /**
   * Typed only as View, so only View methods can be called on it without casting.
   */
  @NonNull
  public final View healthColour;

  @NonNull
  public final TextView name;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private AssociatedMonitorsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView Hard1, @NonNull Barrier barrier0, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull Barrier barrier3, @NonNull ImageView descriptionImage,
      @NonNull TextView health, @NonNull View healthColour, @NonNull TextView name) {
    this.rootView = rootView;
    this.Hard1 = Hard1;
    this.barrier0 = barrier0;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.descriptionImage = descriptionImage;
    this.health = health;
    this.healthColour = healthColour;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssociatedMonitorsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssociatedMonitorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so the inflater can build layout params for the root without
    // attaching it; addView then attaches, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.associated_monitors_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssociatedMonitorsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping construction and going
    // straight to the exception below.
    missingId: {
      // id is set before each lookup so a break leaves it naming the failed view; with Hard1 and
      // name both absent, the message names _hard1 because it is checked first.
      id = R.id._hard1;
      TextView Hard1 = ViewBindings.findChildViewById(rootView, id);
      if (Hard1 == null) {
        break missingId;
      }

      id = R.id.barrier0;
      Barrier barrier0 = ViewBindings.findChildViewById(rootView, id);
      if (barrier0 == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.barrier3;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.description_image;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
        break missingId;
      }

      id = R.id.health;
      TextView health = ViewBindings.findChildViewById(rootView, id);
      if (health == null) {
        break missingId;
      }

      id = R.id.health_colour;
      View healthColour = ViewBindings.findChildViewById(rootView, id);
      if (healthColour == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast, not found by id, so a root of another type fails with ClassCastException
      // only after all nine lookups pass.
      return new AssociatedMonitorsItemBinding((ConstraintLayout) rootView, Hard1, barrier0,
          barrier1, barrier2, barrier3, descriptionImage, health, healthColour, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
