/*
 * Holds typed references to the views of one nfa_listview_table_item card: an icon, a status view,
 * name texts with their layouts, and in and out traffic texts. inflate creates the CardView tree
 * and hands it to bind. bind resolves the eight children by id in field order and stops at the
 * first absent one, reporting it by resource name in a NullPointerException. Nothing is
 * constructed until every lookup succeeds, so a returned binding never holds a null field.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.calvodex.opm.android.views.RobotoTextView;

public final class NfaListviewTableItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RobotoTextView inTraffic;

  @NonNull
  public final LinearLayout interfaceLayout;

  @NonNull
  public final RobotoFontTextView interfaceName;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final RobotoTextView outTraffic;

  @NonNull
  public final RobotoTextView sourceName;

  /**
   * Typed only as View, so callers get no widget-specific methods from this field without a cast.
   */
  @NonNull
  public final View status;

  /**
   * Arguments are positional and three of them are RobotoTextView. Swapping inTraffic, outTraffic
   * or sourceName at a call site still compiles, so the order must match the one bind uses.
   */
  private NfaListviewTableItemBinding(@NonNull CardView rootView, @NonNull ImageView icon,
      @NonNull RobotoTextView inTraffic, @NonNull LinearLayout interfaceLayout,
      @NonNull RobotoFontTextView interfaceName, @NonNull LinearLayout nameLayout,
      @NonNull RobotoTextView outTraffic, @NonNull RobotoTextView sourceName,
      @NonNull View status) {
    this.rootView = rootView;
    this.icon = icon;
    this.inTraffic = inTraffic;
    this.interfaceLayout = interfaceLayout;
    this.interfaceName = interfaceName;
    this.nameLayout = nameLayout;
    this.outTraffic = outTraffic;
    this.sourceName = sourceName;
    this.status = status;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * No parent means the card's own layout_ attributes are not turned into layout params; the
   * container that adds it later supplies defaults.
   */
  @NonNull
  public static NfaListviewTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach false, so layout params fit it. When
   * attachToParent is true, a null parent fails at addView.
   */
  @NonNull
  public static NfaListviewTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nfa_listview_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfaListviewTableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The block is left at the first null. If both icon and status are missing, only icon is
      // reported, and the later ids are never looked up.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.in_traffic;
      RobotoTextView inTraffic = ViewBindings.findChildViewById(rootView, id);
      if (inTraffic == null) {
        break missingId;
      }

      id = R.id.interface_layout;
      LinearLayout interfaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (interfaceLayout == null) {
        break missingId;
      }

      id = R.id.interface_name;
      RobotoFontTextView interfaceName = ViewBindings.findChildViewById(rootView, id);
      if (interfaceName == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.out_traffic;
      RobotoTextView outTraffic = ViewBindings.findChildViewById(rootView, id);
      if (outTraffic == null) {
        break missingId;
      }

      id = R.id.source_name;
      RobotoTextView sourceName = ViewBindings.findChildViewById(rootView, id);
      if (sourceName == null) {
        break missingId;
      }

      id = R.id.status;
      // If the id resolves to a view of an unexpected class, the generic result is cast on
      // assignment and throws ClassCastException rather than the missing-view error.
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The CardView cast comes only after all eight children were found. A root of another type
      // throws ClassCastException here.
      return new NfaListviewTableItemBinding((CardView) rootView, icon, inTraffic, interfaceLayout,
          interfaceName, nameLayout, outTraffic, sourceName, status);
    }
    // The message uses the package:id/name form. For example, a card lacking out_traffic reports a
    // name ending in id/out_traffic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
