/*
 * Binds the monitor grid layout, including a nested included layout exposed as its own
 * EmptyViewBinding. Inflation delegates to bind, which resolves children in declaration order and
 * stops at the first missing one, throwing an exception that names it. The resulting fields are
 * final and fixed for the life of the binding.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class LayoutMonitorGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout click;

  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RobotoFontTextView mC;

  @NonNull
  public final RobotoFontTextView mT;

  private LayoutMonitorGridBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout click, @NonNull EmptyViewBinding emptyView,
      @NonNull RobotoFontTextView mC, @NonNull RobotoFontTextView mT) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.click = click;
    this.emptyView = emptyView;
    this.mC = mC;
    this.mT = mT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMonitorGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMonitorGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_monitor_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonitorGridBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips straight to the shared error path with id still holding the
    // last id tried, so one throw site covers every child.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.click;
      LinearLayout click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // The included layout is located as a plain View first, because its null check must use this
      // id before the nested binding is built from it.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested binding is built from the included root found above and stored in place of the
      // raw view, so callers reach its children through emptyView.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(emptyView);

      id = R.id.m_c;
      RobotoFontTextView mC = ViewBindings.findChildViewById(rootView, id);
      if (mC == null) {
        break missingId;
      }

      id = R.id.m_t;
      RobotoFontTextView mT = ViewBindings.findChildViewById(rootView, id);
      if (mT == null) {
        break missingId;
      }

      return new LayoutMonitorGridBinding((LinearLayout) rootView, cardView, click,
          binding_emptyView, mC, mT);
    }
    // getResourceName turns the failing numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
