/*
 * Binds the fragment_infrastructure layout, a NestedScrollView root holding one required
 * LinearLayout. inflate builds the tree and always goes through bind, which looks the child up by
 * id and throws when it is absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class FragmentInfrastructureBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout addGridView;

  private FragmentInfrastructureBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout addGridView) {
    this.rootView = rootView;
    this.addGridView = addGridView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfrastructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfrastructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the parent supply layout parameters while the new
    // root is still returned. Attaching is done by hand next, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_infrastructure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfrastructureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its ID is reported below.
    int id;
    missingId: {
      id = R.id.addGridView;
      // Searches the descendants of rootView for the id and returns null when no view matches.
      LinearLayout addGridView = ViewBindings.findChildViewById(rootView, id);
      if (addGridView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a NestedScrollView.
      return new FragmentInfrastructureBinding((NestedScrollView) rootView, addGridView);
    }
    // id still holds the lookup that failed, so the message names that view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
