/*
 * Binds the fragment_wlan_client_details_page layout to typed fields: an empty-page include, a
 * loading include and a HorizontalScrollView, all under a RelativeLayout root. Both inflate
 * overloads inflate the layout without attaching it, optionally add the root to the parent, and
 * hand the root to bind. bind looks up each required id in field order. It either builds the
 * binding from every found view or throws, naming the first id it could not find.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class FragmentWlanClientDetailsPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as the include's own binding rather than the raw view, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final EmptyViewBinding wlanClientEmptyPage;

  @NonNull
  public final LayoutLoadingBinding wlanClientLoadingPage;

  @NonNull
  public final HorizontalScrollView wlcClientlist;

  private FragmentWlanClientDetailsPageBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyViewBinding wlanClientEmptyPage,
      @NonNull LayoutLoadingBinding wlanClientLoadingPage,
      @NonNull HorizontalScrollView wlcClientlist) {
    this.rootView = rootView;
    this.wlanClientEmptyPage = wlanClientEmptyPage;
    this.wlanClientLoadingPage = wlanClientLoadingPage;
    this.wlcClientlist = wlcClientlist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWlanClientDetailsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWlanClientDetailsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the
    // parent's type, while the actual attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_wlan_client_details_page, parent, false);
    // attachToParent true requires a non-null parent; the one-argument overload always passes
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWlanClientDetailsPageBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Each step assigns id before searching, so when a check breaks out, id still holds the id
    // that was not found.
    missingId: {
      id = R.id.wlan_client_emptyPage;
      View wlanClientEmptyPage = ViewBindings.findChildViewById(rootView, id);
      if (wlanClientEmptyPage == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it is never handed a missing view.
      EmptyViewBinding binding_wlanClientEmptyPage = EmptyViewBinding.bind(wlanClientEmptyPage);

      id = R.id.wlan_client_loadingPage;
      View wlanClientLoadingPage = ViewBindings.findChildViewById(rootView, id);
      if (wlanClientLoadingPage == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_wlanClientLoadingPage = LayoutLoadingBinding.bind(wlanClientLoadingPage);

      id = R.id.wlc_clientlist;
      HorizontalScrollView wlcClientlist = ViewBindings.findChildViewById(rootView, id);
      if (wlcClientlist == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentWlanClientDetailsPageBinding((RelativeLayout) rootView,
          binding_wlanClientEmptyPage, binding_wlanClientLoadingPage, wlcClientlist);
    }
    // Resolves the int id to its full resource name in package:type/entry form, ending for example
    // in id/wlc_clientlist, so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
