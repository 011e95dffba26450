/*
 * Binds the preview screen's layout, rooted in a CoordinatorLayout, to typed fields for four child
 * views plus the root itself. inflate builds the tree from activity_preview and hands it to bind.
 * bind finds the children in order and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;

public final class ActivityPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout chartArea;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final RelativeLayout mainsub;

  @NonNull
  public final ScrollView scrollView;

  private ActivityPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout chartArea, @NonNull FloatingActionButton fab,
      @NonNull CoordinatorLayout mainLayout, @NonNull RelativeLayout mainsub,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.chartArea = chartArea;
    this.fab = fab;
    this.mainLayout = mainLayout;
    this.mainsub = mainsub;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing required view can be reported by name.
    int id;
    missingId: {
      // Checks run in the order chartArea, fab, mainsub, scrollView. If fab and scrollView are
      // both absent, only fab is reported, because the break happens there first.
      id = R.id.chartArea;
      LinearLayout chartArea = ViewBindings.findChildViewById(rootView, id);
      if (chartArea == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // Taken from the root by cast, because findChildViewById searches only below the root. id is
      // left unchanged here, since this step cannot miss.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      id = R.id.mainsub;
      RelativeLayout mainsub = ViewBindings.findChildViewById(rootView, id);
      if (mainsub == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as mainLayout, after the same cast as
      // above.
      return new ActivityPreviewBinding((CoordinatorLayout) rootView, chartArea, fab, mainLayout,
          mainsub, scrollView);
    }
    // Turns the failed ID into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
