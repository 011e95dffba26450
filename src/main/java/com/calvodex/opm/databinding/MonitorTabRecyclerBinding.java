/*
 * Binds the monitor_tab_recycler layout. inflate creates the tree, bind finds the any, card_view,
 * click and header children under the root LinearLayout, and the resulting object exposes them as
 * final fields. A layout lacking any of the four fails the bind with an exception naming the first
 * one absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class MonitorTabRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout any;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout click;

  @NonNull
  public final TextView header;

  /**
   * Only called from bind after all four children were found, which is why the fields can be
   * marked non-null.
   */
  private MonitorTabRecyclerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout any,
      @NonNull CardView cardView, @NonNull LinearLayout click, @NonNull TextView header) {
    this.rootView = rootView;
    this.any = any;
    this.cardView = cardView;
    this.click = click;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorTabRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorTabRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves attaching to the addView call below, so when attachToParent is
    // true the parent must not be null.
    View root = inflater.inflate(R.layout.monitor_tab_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No field here reuses the root; all four come from child lookups, and the root is only cast
   * when the binding is built.
   */
  @NonNull
  public static MonitorTabRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.any;
      LinearLayout any = ViewBindings.findChildViewById(rootView, id);
      if (any == null) {
        break missingId;
      }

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

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new MonitorTabRecyclerBinding((LinearLayout) rootView, any, cardView, click, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
