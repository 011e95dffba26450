/*
 * Binds the seperator_view resource: a RelativeLayout root holding one required ImageView child.
 * inflate produces the root and passes it to bind. bind exposes the root twice, as rootView and
 * dd, plus productimage found by id.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class SeperatorViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dd;

  @NonNull
  public final ImageView productimage;

  /**
   * Private; bind is the only caller and passes the root as both rootView and dd.
   */
  private SeperatorViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout dd,
      @NonNull ImageView productimage) {
    this.rootView = rootView;
    this.dd = dd;
    this.productimage = productimage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeperatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeperatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.seperator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeperatorViewBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException before productimage is searched.
    RelativeLayout dd = (RelativeLayout) rootView;

    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With one lookup the block has a single exit. A missing productimage reaches the
    // resource-name error below; otherwise construction returns early.
    missingId: {
      id = R.id.productimage;
      ImageView productimage = ViewBindings.findChildViewById(rootView, id);
      if (productimage == null) {
        break missingId;
      }

      return new SeperatorViewBinding((RelativeLayout) rootView, dd, productimage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
