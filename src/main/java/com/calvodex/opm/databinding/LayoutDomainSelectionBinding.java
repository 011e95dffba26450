/*
 * Binds the domain selection layout, a LinearLayout root containing one ListView. inflate loads
 * the layout and passes the root to bind. bind looks up the list by id and either wraps both views
 * or throws a NullPointerException carrying the list's resource name.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;

public final class LayoutDomainSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView domainListView;

  private LayoutDomainSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ListView domainListView) {
    this.rootView = rootView;
    this.domainListView = domainListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDomainSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by hand after inflating detached; a null parent with attachToParent true
   * throws at addView.
   */
  @NonNull
  public static LayoutDomainSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_domain_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, the error path can only ever report domainListView.
   */
  @NonNull
  public static LayoutDomainSelectionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.domainListView;
      ListView domainListView = ViewBindings.findChildViewById(rootView, id);
      if (domainListView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws after the list has been found.
      return new LayoutDomainSelectionBinding((LinearLayout) rootView, domainListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
