package module.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import module.login.R;

/**
 * Binding for fragment_login_module, the sign-in form: the server part (serverLayout: protocol
 * spinner, serverName, portNumber, saveButton) and the account part shown once the server is
 * known (credentialsLayout: authDomain spinner, userName, password, loginButton), with the SSO
 * button, error text, troubleshoot link and progress bar below them.
 */
public final class FragmentLoginModuleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner authDomain;

  @NonNull
  public final LinearLayout credentialsLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText portNumber;

  @NonNull
  public final Spinner protocol;

  @NonNull
  public final Button samlLogin;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final LinearLayout serverLayout;

  @NonNull
  public final EditText serverName;

  @NonNull
  public final TextView troubleshoot;

  @NonNull
  public final EditText userName;

  private FragmentLoginModuleBinding(@NonNull ScrollView rootView, @NonNull Spinner authDomain, @NonNull LinearLayout credentialsLayout, @NonNull TextView errorText, @NonNull Button loginButton, @NonNull ProgressBar loginProgress, @NonNull EditText password, @NonNull EditText portNumber, @NonNull Spinner protocol, @NonNull Button samlLogin, @NonNull Button saveButton, @NonNull LinearLayout serverLayout, @NonNull EditText serverName, @NonNull TextView troubleshoot, @NonNull EditText userName) {
    this.rootView = rootView;
    this.authDomain = authDomain;
    this.credentialsLayout = credentialsLayout;
    this.errorText = errorText;
    this.loginButton = loginButton;
    this.loginProgress = loginProgress;
    this.password = password;
    this.portNumber = portNumber;
    this.protocol = protocol;
    this.samlLogin = samlLogin;
    this.saveButton = saveButton;
    this.serverLayout = serverLayout;
    this.serverName = serverName;
    this.troubleshoot = troubleshoot;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.fragment_login_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginModuleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.authDomain;
      Spinner authDomain = ViewBindings.findChildViewById(rootView, id);
      if (authDomain == null) {
        break missingId;
      }

      id = R.id.credentialsLayout;
      LinearLayout credentialsLayout = ViewBindings.findChildViewById(rootView, id);
      if (credentialsLayout == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginProgress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.portNumber;
      EditText portNumber = ViewBindings.findChildViewById(rootView, id);
      if (portNumber == null) {
        break missingId;
      }

      id = R.id.protocol;
      Spinner protocol = ViewBindings.findChildViewById(rootView, id);
      if (protocol == null) {
        break missingId;
      }

      id = R.id.samlLogin;
      Button samlLogin = ViewBindings.findChildViewById(rootView, id);
      if (samlLogin == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.serverLayout;
      LinearLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = R.id.serverName;
      EditText serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.troubleshoot;
      TextView troubleshoot = ViewBindings.findChildViewById(rootView, id);
      if (troubleshoot == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new FragmentLoginModuleBinding((ScrollView) rootView, authDomain, credentialsLayout, errorText, loginButton, loginProgress, password, portNumber, protocol, samlLogin, saveButton, serverLayout, serverName, troubleshoot, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
