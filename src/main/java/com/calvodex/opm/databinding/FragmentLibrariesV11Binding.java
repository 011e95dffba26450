/*
 * Binds the fragment_libraries_v11 layout, a ScrollView root holding five required
 * RobotoTextViewV11 children, into one holder. inflate creates the tree and calls bind. bind
 * resolves Roboto, Roboto1, StickyLicense, StickyLicense2 and pagerlicense in that order and stops
 * at the first one that is absent, naming it in a NullPointerException. All the fields are final,
 * so a holder keeps pointing at the views of the tree it was bound to.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoTextViewV11;

public final class FragmentLibrariesV11Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RobotoTextViewV11 Roboto;

  @NonNull
  public final RobotoTextViewV11 Roboto1;

  @NonNull
  public final RobotoTextViewV11 StickyLicense;

  @NonNull
  public final RobotoTextViewV11 StickyLicense2;

  @NonNull
  public final RobotoTextViewV11 pagerlicense;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so none
   * of the five text fields is null.
   */
  private FragmentLibrariesV11Binding(@NonNull ScrollView rootView, @NonNull RobotoTextViewV11 Roboto,
      @NonNull RobotoTextViewV11 Roboto1, @NonNull RobotoTextViewV11 StickyLicense,
      @NonNull RobotoTextViewV11 StickyLicense2, @NonNull RobotoTextViewV11 pagerlicense) {
    this.rootView = rootView;
    this.Roboto = Roboto;
    this.Roboto1 = Roboto1;
    this.StickyLicense = StickyLicense;
    this.StickyLicense2 = StickyLicense2;
    this.pagerlicense = pagerlicense;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibrariesV11Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means the root's own layout attributes get no parent to build layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibrariesV11Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the manual addView below does it, so bind receives the
    // same root in both cases, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_libraries_v11, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibrariesV11Binding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups run in the order written; a layout lacking both StickyLicense and pagerlicense
      // reports only StickyLicense, because the first failed check leaves the block.
      id = R.id.Roboto;
      RobotoTextViewV11 Roboto = ViewBindings.findChildViewById(rootView, id);
      if (Roboto == null) {
        break missingId;
      }

      id = R.id.Roboto1;
      RobotoTextViewV11 Roboto1 = ViewBindings.findChildViewById(rootView, id);
      if (Roboto1 == null) {
        break missingId;
      }

      id = R.id.StickyLicense;
      RobotoTextViewV11 StickyLicense = ViewBindings.findChildViewById(rootView, id);
      if (StickyLicense == null) {
        break missingId;
      }

      id = R.id.StickyLicense2;
      RobotoTextViewV11 StickyLicense2 = ViewBindings.findChildViewById(rootView, id);
      if (StickyLicense2 == null) {
        break missingId;
      }

      id = R.id.pagerlicense;
      RobotoTextViewV11 pagerlicense = ViewBindings.findChildViewById(rootView, id);
      if (pagerlicense == null) {
        break missingId;
      }

      // The root is cast, not looked up; a layout whose top element is not a ScrollView throws
      // ClassCastException here even though all five children were found.
      return new FragmentLibrariesV11Binding((ScrollView) rootView, Roboto, Roboto1, StickyLicense,
          StickyLicense2, pagerlicense);
    }
    // id holds the failing lookup's resource id, so the message ends with that id's resource name,
    // for example one of the form package:id/Roboto1 when only Roboto was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
