/*
 * Collects a name, email address and comments, checks them in that order, and posts them as a
 * URL-encoded form to a fixed endpoint. sendEmail validates the fields, buildUrl encodes them with
 * a fixed subject, and GetResponseTask runs getResponseFormUrl on a background thread. The task
 * disables the send button while it runs and shows a toast with the outcome.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {
    EditText etName, etEmail, etComments;
    Button bSendEmail;
    String nameStr;
    String emailStr;
    String commentStr;
    /**
     * Fixed subject added to every submission; encoding turns its spaces into '+'.
     */
    String subjectStr = "Android OpManager Feedback";

    View view;
    String url;

    ActionBar actionBar;
    TextView actionbarTitle;
    View action_bar;
    ActionBar.LayoutParams layoutParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance. Unlike a reused view in other fragments, it is not
        // detached from an earlier parent here.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_feedback, null);
            initFragment();
            action_bar = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar, null);
            layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionbarTitle = action_bar.findViewById(R.id.title);
            initActionBar();
        }
        return view;
    }

    private void initActionBar() {
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            Drawable back = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_opm, null));
            actionBar.setHomeAsUpIndicator(back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // setDisplayOptions replaces all display flags at once, leaving only the custom view
            // and the up arrow. The following setDisplayShowTitleEnabled call then turns the title
            // flag back on.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setCustomView(action_bar, this.layoutParams);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(getString(R.string.side_navigation_feedback_label));
            actionbarTitle.setGravity(Gravity.START);
        }
        ((SliderBaseActivity) getActivity()).hideDrawer();
    }

    private void initFragment() {
        etName = view.findViewById(R.id.et_feedback_name);
        etEmail = view.findViewById(R.id.et_feedback_email);
        etComments = view.findViewById(R.id.et_feedback_comments);
        bSendEmail = view.findViewById(R.id.b_feedback_send);
        bSendEmail.setOnClickListener(this);
        etName.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.b_feedback_send:
                toggleKeyboard();
                sendEmail();
                break;
        }
    }

    private void sendEmail() {
        nameStr = etName.getText().toString();
        emailStr = etEmail.getText().toString();
        commentStr = etComments.getText().toString();

        // Checks run in order: name, then email, then comments. The first failing field gets focus
        // and a shake animation, the keyboard is hidden, and nothing is sent.
        if (nameStr.length() < 1) {
            etName.requestFocus();
            animate(etName);
            toggleKeyboard();
            return;
        }

        if ((emailStr.length() < 1) || !validateEmailId(emailStr)) {
            etEmail.requestFocus();
            animate(etEmail);
            toggleKeyboard();
            return;
        }

        if (commentStr.length() < 1) {
            etComments.requestFocus();
            animate(etComments);
            toggleKeyboard();
            return;

        }

        Toast.makeText(getActivity(), R.string.status_feedback_sending, Toast.LENGTH_SHORT).show();
        url = buildUrl(nameStr, emailStr, subjectStr, commentStr);

        String uri = "https://creator.zoho.com/api/free.tools/json/mobile-app-forms/form/Mobile_Feedback_Forms/record/add/";
        GetResponseTask getResponseTask = new GetResponseTask(uri, url, "POST");
        getResponseTask.execute();
    }

    private boolean getResponseFormUrl(String url, String params, String method) {
        // A scope pair is always appended to the body, after the fields from buildUrl.
        params += "&scope=creatorapi";

        DataOutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            URL requestURL = new URL(url);
            connection = (HttpURLConnection) requestURL.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if ("POST".equals(method)) {
                // The body is URL-encoded and so pure ASCII, which makes its byte count equal its
                // length in characters whatever the default charset.
                connection.setRequestProperty("Content-Length", "" + Integer.toString(params.getBytes().length));
                connection.setRequestProperty("Content-Language", "en-US");
            }

            connection.setDoInput(true);
            connection.setDoOutput(true);

            if (method.equals("POST")) {
                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(params);
                outputStream.flush();
            }

            // Opening the input stream sends the request and waits for the reply.
            // HttpURLConnection throws an IOException here for error status codes, which leads to
            // a false return.
            connection.getInputStream().close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private boolean validateEmailId(String email) {
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+");
        Matcher matcher = emailPattern.matcher(email);
        return matcher.matches();
    }

    public String buildUrl(String name, String emailId, String subjectField, String comments) {
        // Each value is encoded separately so its own '&' or '=' cannot split the body. For
        // example, the name "A&B" gives "Name=A%26B&Email=...".
        return "Name=" + encodeParam(name) +
                "&Email=" + encodeParam(emailId) +
                "&Subject_field=" + encodeParam(subjectField) +
                "&Comments=" + encodeParam(comments);
    }

    // Form-encodes a value so that '&', '=' and non-ASCII text survive the form body
    private static String encodeParam(String value) {
        // String.valueOf turns a null value into the text "null" instead of throwing.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the comments field's window token. All three fields share
        // that window, so this works whichever field has focus.
        imm.hideSoftInputFromWindow(etComments.getWindowToken(), 0);
    }

    private void animate(View view) {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
        view.startAnimation(shake);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((SliderBaseActivity) getActivity()).hideKeyboard();
    }

    private class GetResponseTask extends AsyncTask<String, Boolean, Boolean> {
        String urlStr;
        String params;
        String method;

        /**
         * The second argument is the already encoded form body; it is stored as params, not used
         * as an address.
         */
        GetResponseTask(String urlStr, String url, String method) {
            super();
            this.urlStr = urlStr;
            this.params = url;
            this.method = method;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays disabled until onPostExecute re-enables it, which blocks double
            // sends. Being offline only produces a toast; the request is still attempted and then
            // reports failure.
            bSendEmail.setClickable(false);
            if (!isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_LONG).show();
            }
        }

        public boolean isNetworkAvailable(Context context) {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivity.getActiveNetworkInfo() != null;
        }

        /**
         * The varargs are ignored. The target, body and method come from the fields set in the
         * constructor.
         */
        protected Boolean doInBackground(String... urls) {
            boolean result = false;

            try {
                result = getResponseFormUrl(urlStr, params, method);
            } catch (Exception e) {
                result = false;
            }

            return result;
        }

        protected void onPostExecute(Boolean result) {
            // If the fragment was detached, this returns before re-enabling the button or showing
            // any toast.
            if (!isAdded())
                return;
            bSendEmail.setClickable(true);
            if (result) {
                Toast.makeText(getActivity(), getResources().getString(R.string.status_feedback_sent), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.status_feedback_not_sent), Toast.LENGTH_SHORT).show();
            }
        }

    }


}
