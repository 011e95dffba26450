/*
 * View binding for common_error_info_layout, whose root is a LinearLayout holding an image, an
 * info text and a refresh button. Both inflate overloads end in bind, which finds each child by id
 * and builds the binding. It throws a NullPointerException naming the first child that is absent.
 * section is the root view itself, not a separate child.
 */
package com.calvodex.fwa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.fwa.R;

public final class CommonErrorInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final LinearLayout section;

  private CommonErrorInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView infoText, @NonNull Button refreshButton, @NonNull LinearLayout section) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.infoText = infoText;
    this.refreshButton = refreshButton;
    this.section = section;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonErrorInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonErrorInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root and not the parent. That root
    // is what bind needs, so attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.common_error_info_layout, parent, false);
    // parent must be non-null whenever attachToParent is true; the one-argument overload passes
    // null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonErrorInfoLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the failed id. For
    // example, a missing infoText leaves id at R.id.infoText, and the exception names it.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.refreshButton;
      Button refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      LinearLayout section = (LinearLayout) rootView;

      return new CommonErrorInfoLayoutBinding((LinearLayout) rootView, imageView, infoText,
          refreshButton, section);
    }
    // getResourceName gives the full "package:type/entry" form of the id, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
