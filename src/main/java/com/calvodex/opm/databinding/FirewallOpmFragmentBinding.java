package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calvodex.opm.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout firewall_opm_fragment (as the build tools generate it). */
public final class FirewallOpmFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ComposeView composeContainer;

  @NonNull
  public final FragmentContainerView fragmentNavHostFwaOpmIntegration;

  private FirewallOpmFragmentBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ComposeView composeContainer, @NonNull FragmentContainerView fragmentNavHostFwaOpmIntegration) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.composeContainer = composeContainer;
    this.fragmentNavHostFwaOpmIntegration = fragmentNavHostFwaOpmIntegration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirewallOpmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirewallOpmFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.firewall_opm_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirewallOpmFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.compose_container;
      ComposeView composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      id = R.id.fragment_nav_host_fwa_opm_integration;
      FragmentContainerView fragmentNavHostFwaOpmIntegration = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavHostFwaOpmIntegration == null) {
        break missingId;
      }

      return new FirewallOpmFragmentBinding((LinearLayout) rootView, toolbar, composeContainer, fragmentNavHostFwaOpmIntegration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
