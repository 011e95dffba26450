/*
 * Binds the fragment_performance_metrics layout. inflate builds the view tree and passes its root
 * to bind. bind looks up the six required views beneath that root and hands them, along with the
 * root, to the private constructor. It either returns a binding with every field set or throws a
 * NullPointerException naming the first missing id.
 */
package com.calvodex.apm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.apm.R;

public final class FragmentPerformanceMetricsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView descriptionImage;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noContentInfo;

  /**
   * Nothing here sets an adapter or layout manager on the list; the binding only holds the
   * reference.
   */
  @NonNull
  public final RecyclerView recyclerViewList;

  private FragmentPerformanceMetricsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView descriptionImage, @NonNull View divider, @NonNull LinearLayout header,
      @NonNull TextView name, @NonNull TextView noContentInfo,
      @NonNull RecyclerView recyclerViewList) {
    this.rootView = rootView;
    this.descriptionImage = descriptionImage;
    this.divider = divider;
    this.header = header;
    this.name = name;
    this.noContentInfo = noContentInfo;
    this.recyclerViewList = recyclerViewList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPerformanceMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPerformanceMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since attaching happens by hand. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_performance_metrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPerformanceMetricsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups stop at the first null. For example, if header and name were both missing, the
    // message would name header, since it is checked earlier.
    missingId: {
      id = R.id.description_image;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_content_info;
      TextView noContentInfo = ViewBindings.findChildViewById(rootView, id);
      if (noContentInfo == null) {
        break missingId;
      }

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new FragmentPerformanceMetricsBinding((ConstraintLayout) rootView, descriptionImage,
          divider, header, name, noContentInfo, recyclerViewList);
    }
    // The id here is the one assigned just before the lookup that broke out. It is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
