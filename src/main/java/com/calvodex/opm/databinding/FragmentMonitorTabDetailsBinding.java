/*
 * Gives typed access to the fragment_monitor_tab_details layout, whose root is a
 * CoordinatorLayout. It holds a refresh layout, a floating action button, a progress bar, a
 * RecyclerView, a pagination error text and four LinearLayouts. inflate creates the tree and
 * always routes through bind, which looks up the nine required views in a fixed order. bind then
 * either builds the binding with every field set or throws. The fields and the root are final, so
 * one binding stays tied to one inflated tree.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.RobotoFontTextView;

public final class FragmentMonitorTabDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ActionBarRefreshLayout dashSwipelayout;

  @NonNull
  public final FloatingActionButton goTop;

  @NonNull
  public final ProgressBar idPBLoading;

  @NonNull
  public final LinearLayout monitorListLayout;

  @NonNull
  public final RecyclerView monitorlistRecycler;

  @NonNull
  public final RobotoFontTextView pageinationErrorMessage1;

  @NonNull
  public final LinearLayout pageinationErrorMessageLayout;

  @NonNull
  public final LinearLayout recyclerLayout;

  @NonNull
  public final LinearLayout ttr;

  private FragmentMonitorTabDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActionBarRefreshLayout dashSwipelayout, @NonNull FloatingActionButton goTop,
      @NonNull ProgressBar idPBLoading, @NonNull LinearLayout monitorListLayout,
      @NonNull RecyclerView monitorlistRecycler, @NonNull RobotoFontTextView pageinationErrorMessage1,
      @NonNull LinearLayout pageinationErrorMessageLayout, @NonNull LinearLayout recyclerLayout,
      @NonNull LinearLayout ttr) {
    this.rootView = rootView;
    this.dashSwipelayout = dashSwipelayout;
    this.goTop = goTop;
    this.idPBLoading = idPBLoading;
    this.monitorListLayout = monitorListLayout;
    this.monitorlistRecycler = monitorlistRecycler;
    this.pageinationErrorMessage1 = pageinationErrorMessage1;
    this.pageinationErrorMessageLayout = pageinationErrorMessageLayout;
    this.recyclerLayout = recyclerLayout;
    this.ttr = ttr;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorTabDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorTabDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens after inflation, and a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_monitor_tab_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorTabDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its ID is reported below.
    int id;
    // Lookups stop at the first miss. For example, if goTop is absent, id equals R.id.goTop at the
    // break, and idPBLoading and every later view are never searched.
    missingId: {
      id = R.id.dash_swipelayout;
      // findChildViewById searches the whole subtree under rootView, not only direct children, and
      // returns null on no match.
      ActionBarRefreshLayout dashSwipelayout = ViewBindings.findChildViewById(rootView, id);
      if (dashSwipelayout == null) {
        break missingId;
      }

      id = R.id.goTop;
      FloatingActionButton goTop = ViewBindings.findChildViewById(rootView, id);
      if (goTop == null) {
        break missingId;
      }

      id = R.id.idPBLoading;
      ProgressBar idPBLoading = ViewBindings.findChildViewById(rootView, id);
      if (idPBLoading == null) {
        break missingId;
      }

      id = R.id.monitor_list_layout;
      LinearLayout monitorListLayout = ViewBindings.findChildViewById(rootView, id);
      if (monitorListLayout == null) {
        break missingId;
      }

      id = R.id.monitorlist_recycler;
      RecyclerView monitorlistRecycler = ViewBindings.findChildViewById(rootView, id);
      if (monitorlistRecycler == null) {
        break missingId;
      }

      id = R.id.pageination_error_message1;
      RobotoFontTextView pageinationErrorMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (pageinationErrorMessage1 == null) {
        break missingId;
      }

      id = R.id.pageination_error_message_layout;
      LinearLayout pageinationErrorMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageinationErrorMessageLayout == null) {
        break missingId;
      }

      id = R.id.recycler_layout;
      LinearLayout recyclerLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLayout == null) {
        break missingId;
      }

      id = R.id.ttr;
      LinearLayout ttr = ViewBindings.findChildViewById(rootView, id);
      if (ttr == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a CoordinatorLayout,
      // even when all nine children were found.
      return new FragmentMonitorTabDetailsBinding((CoordinatorLayout) rootView, dashSwipelayout,
          goTop, idPBLoading, monitorListLayout, monitorlistRecycler, pageinationErrorMessage1,
          pageinationErrorMessageLayout, recyclerLayout, ttr);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable view name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, makes a layout mismatch fail at bind time rather
    // than at a field's first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
