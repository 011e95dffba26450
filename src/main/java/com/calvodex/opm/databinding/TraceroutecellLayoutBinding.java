/*
 * Binds the traceroutecell_layout layout, whose CardView root holds six TextView fields with IDs
 * dns, hops, ip, t1, t2 and t3. Both inflate overloads produce the view tree and hand it to bind.
 * bind resolves the six IDs in that order and only then builds the binding; if any one is missing,
 * it throws an exception naming that ID.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class TraceroutecellLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dns;

  @NonNull
  public final TextView hops;

  @NonNull
  public final TextView ip;

  @NonNull
  public final TextView t1;

  @NonNull
  public final TextView t2;

  @NonNull
  public final TextView t3;

  private TraceroutecellLayoutBinding(@NonNull CardView rootView, @NonNull TextView dns,
      @NonNull TextView hops, @NonNull TextView ip, @NonNull TextView t1, @NonNull TextView t2,
      @NonNull TextView t3) {
    this.rootView = rootView;
    this.dns = dns;
    this.hops = hops;
    this.ip = ip;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TraceroutecellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The returned root therefore has no layout
    // parameters from a container until some are set when it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TraceroutecellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.traceroutecell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TraceroutecellLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The labeled block is a single exit for all six failures. A break skips the constructor call
    // and falls through to the error code, with id still set to the lookup that failed.
    missingId: {
      id = R.id.dns;
      TextView dns = ViewBindings.findChildViewById(rootView, id);
      if (dns == null) {
        break missingId;
      }

      id = R.id.hops;
      TextView hops = ViewBindings.findChildViewById(rootView, id);
      if (hops == null) {
        break missingId;
      }

      id = R.id.ip;
      TextView ip = ViewBindings.findChildViewById(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      TextView t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      TextView t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      // The CardView cast requires the layout root to be a CardView, and getRoot then returns that
      // same view.
      return new TraceroutecellLayoutBinding((CardView) rootView, dns, hops, ip, t1, t2, t3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
