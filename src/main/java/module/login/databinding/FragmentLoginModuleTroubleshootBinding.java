package module.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import module.login.R;

/**
 * Binding for fragment_login_module_troubleshoot. The root is a ConstraintLayout, which the
 * loginFailedGroup group needs; the five other views are required descendants.
 */
public final class FragmentLoginModuleTroubleshootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView apmTimeOutErrorHint;

  @NonNull
  public final TextView appverison;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Group loginFailedGroup;

  @NonNull
  public final TextView serverUrl;

  private FragmentLoginModuleTroubleshootBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView apmTimeOutErrorHint, @NonNull TextView appverison,
      @NonNull ImageView backButton, @NonNull Group loginFailedGroup, @NonNull TextView serverUrl) {
    this.rootView = rootView;
    this.apmTimeOutErrorHint = apmTimeOutErrorHint;
    this.appverison = appverison;
    this.backButton = backButton;
    this.loginFailedGroup = loginFailedGroup;
    this.serverUrl = serverUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginModuleTroubleshootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginModuleTroubleshootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.fragment_login_module_troubleshoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginModuleTroubleshootBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.apmTimeOutErrorHint;
      TextView apmTimeOutErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (apmTimeOutErrorHint == null) {
        break missingId;
      }

      id = R.id.appverison;
      TextView appverison = ViewBindings.findChildViewById(rootView, id);
      if (appverison == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.loginFailedGroup;
      Group loginFailedGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginFailedGroup == null) {
        break missingId;
      }

      id = R.id.serverUrl;
      TextView serverUrl = ViewBindings.findChildViewById(rootView, id);
      if (serverUrl == null) {
        break missingId;
      }

      return new FragmentLoginModuleTroubleshootBinding((ConstraintLayout) rootView,
          apmTimeOutErrorHint, appverison, backButton, loginFailedGroup, serverUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
