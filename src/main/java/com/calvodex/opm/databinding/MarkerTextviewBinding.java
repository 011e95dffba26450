/*
 * Gives typed access to the marker_textview layout: a RelativeLayout root that serves as the text
 * background and holds one TextView. inflate inflates the layout and hands its root to bind. bind
 * reuses the root as textBackLayout and looks up only tvContent by id, so tvContent is the only id
 * a missing-view exception can name.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class MarkerTextviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as the root, held under a second name.
   */
  @NonNull
  public final RelativeLayout textBackLayout;

  @NonNull
  public final TextView tvContent;

  private MarkerTextviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout textBackLayout, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.textBackLayout = textBackLayout;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the inflated root. A caller that asks to attach must pass a
    // non-null parent.
    View root = inflater.inflate(R.layout.marker_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerTextviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is not looked up by id, only cast. A non-RelativeLayout root therefore throws
      // ClassCastException here, before any id check.
      RelativeLayout textBackLayout = (RelativeLayout) rootView;

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The same root is passed twice, as the binding's root and as textBackLayout.
      return new MarkerTextviewBinding((RelativeLayout) rootView, textBackLayout, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
