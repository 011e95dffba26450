/*
 * Binds the gridviewtextlayout layout: an edit text view, a search image and a title text view
 * under a RelativeLayout root. The root is exposed both through getRoot and as the actionlayout
 * field. Inflation always ends in bind, which checks the three child ids in order and throws
 * naming the first one absent.
 */
package com.calvodex.opm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.opm.R;
import com.calvodex.opm.android.views.RobotoFontTextView;
import com.calvodex.opm.android.views.VarelaRegularTextView;

public final class GridviewtextlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as the root, because bind takes it from rootView itself instead of a
   * child lookup, so it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout actionlayout;

  @NonNull
  public final VarelaRegularTextView edit;

  @NonNull
  public final ImageView searchActivity;

  @NonNull
  public final RobotoFontTextView title;

  private GridviewtextlayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionlayout, @NonNull VarelaRegularTextView edit,
      @NonNull ImageView searchActivity, @NonNull RobotoFontTextView title) {
    this.rootView = rootView;
    this.actionlayout = actionlayout;
    this.edit = edit;
    this.searchActivity = searchActivity;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridviewtextlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridviewtextlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gridviewtextlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridviewtextlayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // The root is cast directly because it is not searched for. A root that is not a
      // RelativeLayout fails here with ClassCastException before any id is checked.
      RelativeLayout actionlayout = (RelativeLayout) rootView;

      // Checked first, so if both edit and title are absent the error names edit.
      id = R.id.edit;
      VarelaRegularTextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.searchActivity;
      ImageView searchActivity = ViewBindings.findChildViewById(rootView, id);
      if (searchActivity == null) {
        break missingId;
      }

      id = R.id.title;
      RobotoFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so getRoot and actionlayout return one
      // instance.
      return new GridviewtextlayoutBinding((RelativeLayout) rootView, actionlayout, edit,
          searchActivity, title);
    }
    // Only the first missing id is reported; later ids are never looked up once a check breaks
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
