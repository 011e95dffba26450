package module.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import module.login.R;
import module.login.ui.utilities.CustomEditText;

/**
 * Binding for login_tfa_fragment. The root FrameLayout holds the OTP form (tfaParentLayout) and the
 * loading view shown in its place after a good code (loadingProgressLayout); tfaOtp is the OTP
 * field, a CustomEditText inside the tfaOtpTextLayout TextInputLayout.
 */
public final class LoginTfaFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView commonMessage;

  @NonNull
  public final RelativeLayout loadingProgressLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView problemInAuthentication;

  @NonNull
  public final TextView resendOtp;

  @NonNull
  public final LinearLayout resendOtpLayout;

  @NonNull
  public final ProgressBar serverPgBar;

  @NonNull
  public final TextView tfaErrorText;

  @NonNull
  public final LinearLayout tfaErrorTextLayout;

  @NonNull
  public final CustomEditText tfaOtp;

  @NonNull
  public final TextInputLayout tfaOtpTextLayout;

  @NonNull
  public final LinearLayout tfaParentLayout;

  private LoginTfaFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull TextView commonMessage, @NonNull RelativeLayout loadingProgressLayout, @NonNull Button okButton, @NonNull TextView problemInAuthentication, @NonNull TextView resendOtp, @NonNull LinearLayout resendOtpLayout, @NonNull ProgressBar serverPgBar, @NonNull TextView tfaErrorText, @NonNull LinearLayout tfaErrorTextLayout, @NonNull CustomEditText tfaOtp, @NonNull TextInputLayout tfaOtpTextLayout, @NonNull LinearLayout tfaParentLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commonMessage = commonMessage;
    this.loadingProgressLayout = loadingProgressLayout;
    this.okButton = okButton;
    this.problemInAuthentication = problemInAuthentication;
    this.resendOtp = resendOtp;
    this.resendOtpLayout = resendOtpLayout;
    this.serverPgBar = serverPgBar;
    this.tfaErrorText = tfaErrorText;
    this.tfaErrorTextLayout = tfaErrorTextLayout;
    this.tfaOtp = tfaOtp;
    this.tfaOtpTextLayout = tfaOtpTextLayout;
    this.tfaParentLayout = tfaParentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginTfaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginTfaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.login_tfa_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginTfaFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.commonMessage;
      TextView commonMessage = ViewBindings.findChildViewById(rootView, id);
      if (commonMessage == null) {
        break missingId;
      }

      id = R.id.loadingProgressLayout;
      RelativeLayout loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.problemInAuthentication;
      TextView problemInAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (problemInAuthentication == null) {
        break missingId;
      }

      id = R.id.resendOtp;
      TextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      id = R.id.resendOtpLayout;
      LinearLayout resendOtpLayout = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpLayout == null) {
        break missingId;
      }

      id = R.id.serverPgBar;
      ProgressBar serverPgBar = ViewBindings.findChildViewById(rootView, id);
      if (serverPgBar == null) {
        break missingId;
      }

      id = R.id.tfaErrorText;
      TextView tfaErrorText = ViewBindings.findChildViewById(rootView, id);
      if (tfaErrorText == null) {
        break missingId;
      }

      id = R.id.tfaErrorTextLayout;
      LinearLayout tfaErrorTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfaErrorTextLayout == null) {
        break missingId;
      }

      id = R.id.tfaOtp;
      CustomEditText tfaOtp = ViewBindings.findChildViewById(rootView, id);
      if (tfaOtp == null) {
        break missingId;
      }

      id = R.id.tfaOtpTextLayout;
      TextInputLayout tfaOtpTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfaOtpTextLayout == null) {
        break missingId;
      }

      id = R.id.tfaParentLayout;
      LinearLayout tfaParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (tfaParentLayout == null) {
        break missingId;
      }

      return new LoginTfaFragmentBinding((FrameLayout) rootView, backButton, commonMessage, loadingProgressLayout, okButton, problemInAuthentication, resendOtp, resendOtpLayout, serverPgBar, tfaErrorText, tfaErrorTextLayout, tfaOtp, tfaOtpTextLayout, tfaParentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
