/*
 * Binds the snmp_layout resource, a FrameLayout root holding two included sub-layouts, by handing
 * each to its own binding class. bind finds the behindlayout and toplayout views by id and passes
 * them to ToolsBehindviewLayoutBinding.bind and SnmptopviewBinding.bind. The fields therefore
 * expose nested bindings rather than raw views.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class SnmpLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ToolsBehindviewLayoutBinding behindlayout;

  @NonNull
  public final SnmptopviewBinding toplayout;

  private SnmpLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ToolsBehindviewLayoutBinding behindlayout, @NonNull SnmptopviewBinding toplayout) {
    this.rootView = rootView;
    this.behindlayout = behindlayout;
    this.toplayout = toplayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnmpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnmpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.snmp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnmpLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.behindlayout;
      View behindlayout = ViewBindings.findChildViewById(rootView, id);
      if (behindlayout == null) {
        break missingId;
      }
      // The nested bind runs before toplayout is looked up, so any exception it throws ends
      // binding before the second include is checked.
      ToolsBehindviewLayoutBinding binding_behindlayout = ToolsBehindviewLayoutBinding.bind(behindlayout);

      id = R.id.toplayout;
      View toplayout = ViewBindings.findChildViewById(rootView, id);
      if (toplayout == null) {
        break missingId;
      }
      // SnmptopviewBinding.bind casts its root to LinearLayout and requires its own ten children.
      // A child missing inside the include is therefore reported by that method, not by the error
      // path below.
      SnmptopviewBinding binding_toplayout = SnmptopviewBinding.bind(toplayout);

      return new SnmpLayoutBinding((FrameLayout) rootView, binding_behindlayout, binding_toplayout);
    }
    // Reached only when an included view itself is absent from this root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
