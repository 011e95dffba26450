/*
 * Binds the tools_behindview_layout tree: a LinearLayout root with a RobotoFontTextView, a
 * ProgressBar and an included result section. The result view is found by id and handed to
 * PingResultLayoutBinding.bind, so the result field holds a nested binding rather than a raw view.
 * The outer bind throws naming the first of its three ids that is absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class ToolsBehindviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoFontTextView behindCarrierView;

  @NonNull
  public final ProgressBar loader;

  /**
   * Holds the nested binding built from the view with id result, not that view itself.
   */
  @NonNull
  public final PingResultLayoutBinding result;

  private ToolsBehindviewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoFontTextView behindCarrierView, @NonNull ProgressBar loader,
      @NonNull PingResultLayoutBinding result) {
    this.rootView = rootView;
    this.behindCarrierView = behindCarrierView;
    this.loader = loader;
    this.result = result;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsBehindviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsBehindviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tools_behindview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsBehindviewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.behind_carrier_view;
      RobotoFontTextView behindCarrierView = ViewBindings.findChildViewById(rootView, id);
      if (behindCarrierView == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.result;
      // Looked up as a plain View because here it is only checked for null and then passed to the
      // nested bind.
      View result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }
      // This runs only after all three outer lookups succeed. Nothing is caught here, so anything
      // it throws propagates out of this method unchanged.
      PingResultLayoutBinding binding_result = PingResultLayoutBinding.bind(result);

      return new ToolsBehindviewLayoutBinding((LinearLayout) rootView, behindCarrierView, loader,
          binding_result);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
