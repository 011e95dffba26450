package com.calvodex.commonsetting.databinding;

import static com.calvodex.commonsetting.databinding.LayoutSettingsPBinding.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvodex.commonsetting.R;

/**
 * Binding for the aboutus layout: app name, description and the Libraries button.
 */
public final class AboutusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull public final TextView appName;
  @NonNull public final TextView appDesc;
  @NonNull public final View btnLibraries;

  private AboutusBinding(@NonNull View rootView) {
    this.rootView = rootView;
    appName = find(rootView, R.id.app_name);
    appDesc = find(rootView, R.id.app_desc);
    btnLibraries = find(rootView, R.id.btn_libraries);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.aboutus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutusBinding bind(@NonNull View rootView) {
    return new AboutusBinding(rootView);
  }
}
