/*
 * Gives typed access to the macaddressdetails_layout layout inside a NestedScrollView root. The
 * layout has three header titles, a RecyclerView in a HorizontalScrollView table container, and
 * three pairs of loading and message views. Both inflate overloads inflate the layout and pass its
 * root to bind. bind finds each required child by id, in declaration order, and throws on the
 * first one that is missing. The loading and message entries are nested layouts: bind finds each
 * one as a plain View and wraps it in that layout's own binding, so those fields hold bindings
 * rather than views.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class MacaddressdetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RobotoFontTextView headerTitle1;

  @NonNull
  public final RobotoFontTextView headerTitle2;

  @NonNull
  public final RobotoFontTextView headerTitle3;

  /**
   * These are bindings of the nested loading layouts; their own child views are reached through
   * each binding's fields.
   */
  @NonNull
  public final LayoutLoadingBinding loadingView1;

  @NonNull
  public final LayoutLoadingBinding loadingView2;

  @NonNull
  public final LayoutLoadingBinding loadingView3;

  @NonNull
  public final RecyclerView macDetailsRecyclerView;

  /**
   * These are bindings of the nested message layouts, created by MessageLayoutBinding.bind on each
   * found view.
   */
  @NonNull
  public final MessageLayoutBinding messageView1;

  @NonNull
  public final MessageLayoutBinding messageView2;

  @NonNull
  public final MessageLayoutBinding messageView3;

  @NonNull
  public final HorizontalScrollView tableContainer;

  private MacaddressdetailsLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull RobotoFontTextView headerTitle1, @NonNull RobotoFontTextView headerTitle2,
      @NonNull RobotoFontTextView headerTitle3, @NonNull LayoutLoadingBinding loadingView1,
      @NonNull LayoutLoadingBinding loadingView2, @NonNull LayoutLoadingBinding loadingView3,
      @NonNull RecyclerView macDetailsRecyclerView, @NonNull MessageLayoutBinding messageView1,
      @NonNull MessageLayoutBinding messageView2, @NonNull MessageLayoutBinding messageView3,
      @NonNull HorizontalScrollView tableContainer) {
    this.rootView = rootView;
    this.headerTitle1 = headerTitle1;
    this.headerTitle2 = headerTitle2;
    this.headerTitle3 = headerTitle3;
    this.loadingView1 = loadingView1;
    this.loadingView2 = loadingView2;
    this.loadingView3 = loadingView3;
    this.macDetailsRecyclerView = macDetailsRecyclerView;
    this.messageView1 = messageView1;
    this.messageView2 = messageView2;
    this.messageView3 = messageView3;
    this.tableContainer = tableContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MacaddressdetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MacaddressdetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the inflated root rather than the parent, so bind receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.macaddressdetails_layout, parent, false);
    // Asking to attach needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MacaddressdetailsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in this order. If both headerTitle3 and tableContainer are missing,
      // the exception names headerTitle3.
      id = R.id.headerTitle1;
      RobotoFontTextView headerTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle1 == null) {
        break missingId;
      }

      id = R.id.headerTitle2;
      RobotoFontTextView headerTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle2 == null) {
        break missingId;
      }

      id = R.id.headerTitle3;
      RobotoFontTextView headerTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle3 == null) {
        break missingId;
      }

      id = R.id.loadingView1;
      // Found as a plain View because the nested loading layout's root type is decided by that
      // layout. LayoutLoadingBinding.bind then maps its inner views.
      View loadingView1 = ViewBindings.findChildViewById(rootView, id);
      if (loadingView1 == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so it is never given a null root.
      LayoutLoadingBinding binding_loadingView1 = LayoutLoadingBinding.bind(loadingView1);

      id = R.id.loadingView2;
      View loadingView2 = ViewBindings.findChildViewById(rootView, id);
      if (loadingView2 == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingView2 = LayoutLoadingBinding.bind(loadingView2);

      id = R.id.loadingView3;
      View loadingView3 = ViewBindings.findChildViewById(rootView, id);
      if (loadingView3 == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingView3 = LayoutLoadingBinding.bind(loadingView3);

      // By the time this lookup runs, the three loading bindings already exist. If the
      // RecyclerView is missing, they are discarded and the exception names
      // mac_details_recyclerView.
      id = R.id.mac_details_recyclerView;
      RecyclerView macDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (macDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.messageView1;
      // Each message view is handled like the loading views: it is found by id, null-checked, and
      // then wrapped by MessageLayoutBinding.bind.
      View messageView1 = ViewBindings.findChildViewById(rootView, id);
      if (messageView1 == null) {
        break missingId;
      }
      MessageLayoutBinding binding_messageView1 = MessageLayoutBinding.bind(messageView1);

      id = R.id.messageView2;
      View messageView2 = ViewBindings.findChildViewById(rootView, id);
      if (messageView2 == null) {
        break missingId;
      }
      MessageLayoutBinding binding_messageView2 = MessageLayoutBinding.bind(messageView2);

      id = R.id.messageView3;
      View messageView3 = ViewBindings.findChildViewById(rootView, id);
      if (messageView3 == null) {
        break missingId;
      }
      MessageLayoutBinding binding_messageView3 = MessageLayoutBinding.bind(messageView3);

      // tableContainer is checked last, so it is reported only when every earlier view was found.
      id = R.id.tableContainer;
      HorizontalScrollView tableContainer = ViewBindings.findChildViewById(rootView, id);
      if (tableContainer == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root other than a NestedScrollView fails with
      // ClassCastException after all the lookups have succeeded.
      return new MacaddressdetailsLayoutBinding((NestedScrollView) rootView, headerTitle1,
          headerTitle2, headerTitle3, binding_loadingView1, binding_loadingView2,
          binding_loadingView3, macDetailsRecyclerView, binding_messageView1, binding_messageView2,
          binding_messageView3, tableContainer);
    }
    // getResourceName gives the readable name of whichever id was last assigned before the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
