/*
 * Wraps the overview_adapter_fragment layout, a lone CardView that serves as both the root and
 * homeCardView. inflate inflates it detached, optionally adds it to the parent, and passes it to
 * bind, which checks for null and casts.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.calvodex.opm.R;

public final class OverviewAdapterFragmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView homeCardView;

  private OverviewAdapterFragmentBinding(@NonNull CardView rootView,
      @NonNull CardView homeCardView) {
    this.rootView = rootView;
    this.homeCardView = homeCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OverviewAdapterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverviewAdapterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.overview_adapter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverviewAdapterFragmentBinding bind(@NonNull View rootView) {
    // The explicit check raises a NullPointerException with message "rootView" before the cast is
    // reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any view that is not a CardView fails here with ClassCastException.
    CardView homeCardView = (CardView) rootView;

    return new OverviewAdapterFragmentBinding((CardView) rootView, homeCardView);
  }
}
