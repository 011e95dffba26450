/*
 * Runs a DNS lookup for the text typed in the top field and shows the outcome as a table of label
 * and value rows, or as a message in an empty view. The resolve button, the keyboard Done key and
 * Enter all go through onClick. onClick cancels any running DnsResolveTask and starts a new one,
 * which calls opmUtil.getDnsResolverResponse off the main thread and then parses the JSON reply on
 * the main thread. Tapping the empty view retries with the last submitted text after a short
 * delay. The fragment is retained and its inflated view is cached, so fields and views survive
 * being re-attached.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.ToolsMultiViewAdapter;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.RobotoEditText;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsResolver extends BaseFragment implements View.OnClickListener {

    View view;
    ActionBar actionBar;
    TextView actionbarTitle;
    View action_bar;
    ActionBar.LayoutParams layoutParams;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    /**
     * The lookup in flight, if any. Each new lookup cancels it before replacing it, so a cancelled
     * task gets onCancelled instead of onPostExecute and cannot overwrite a newer result.
     */
    DnsResolveTask task;
    ImageView resolveButton;
    RobotoEditText topViewIp;
    LinearLayout transparentView;
    ProgressBar loader;
    LinearLayout emptyView;
    ToolsMultiViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * The last non-empty text submitted with the button, reused by the retry tap. It starts empty,
     * so a retry before any submit sends an empty string.
     */
    String ipText = "";
    LinearLayout resultLayout;
    /**
     * Set on the first successful submit and never cleared. From then on, focusing the field shows
     * the transparent overlay so a tap outside it can dismiss the keyboard.
     */
    boolean startFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the cached view, adapter and running task across
        // configuration changes; onCreateView relies on this to reuse the view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built only once. On later calls the cached view must be detached from
        // its previous parent, because a View can have only one parent and returning it while
        // still attached would fail when it is added again.
        if (view == null) {
            view = inflater.inflate(R.layout.dnsresolver_layout, null);
            setView();
            action_bar = ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.action_bar, null);
            layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionbarTitle = action_bar.findViewById(R.id.title);
            initActionBar();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    public void setView() {
        topViewIp = view.findViewById(R.id.topview_ip);
        topViewIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View widget, boolean hasFocus) {
                String ip = ((EditText) widget).getText().toString();
                // While focused, the close icon shows only if the field holds text; losing focus
                // with text removes it.
                if (hasFocus) {
                    showKeyboard();
                    if (startFlag)
                        transparentView.setVisibility(View.VISIBLE);
                    if (ip.equals(""))
                        topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    else
                        topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ((EditText) widget).getContext().getResources().getDrawable(R.drawable.textfield_closeimage), null);
                } else if (!ip.equals("")) {
                    topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }
        });
        topViewIp.setImeOptions(EditorInfo.IME_ACTION_DONE);
        topViewIp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean returnAction = false;
                // Done or a hardware Enter is routed through the button's click path, so the same
                // empty-text check applies. Returning false leaves the editor's default handling
                // in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onClick(resolveButton);
                }
                return returnAction;
            }
        });
        resolveButton = view.findViewById(R.id.button);
        resolveButton.setOnClickListener(this);
        transparentView = view.findViewById(R.id.transparent_view);
        transparentView.setOnClickListener(this);
        loader = view.findViewById(R.id.loader);
        /* emptyView */
        emptyView = view.findViewById(R.id.emptyView);
        // The content area of the empty view acts as the retry control; see the R.id.content case
        // in onClick.
        emptyView.findViewById(R.id.content).setOnClickListener(this);
        /* table */
        TextView header = view.findViewById(R.id.header);
        header.setVisibility(View.VISIBLE);
        header.setText(getString(R.string.tools_dnsResolver_dnsDetails));
        recyclerView = view.findViewById(R.id.table);
        adapter = new ToolsMultiViewAdapter(new ArrayList<ArrayList<String>>());
        // A one-column vertical grid, so each adapter entry fills one row holding one label and
        // its value.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        resultLayout = view.findViewById(R.id.tablelayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transparent_view:
                hideKeyboard();
                transparentView.setVisibility(View.GONE);
                topViewIp.clearFocus();
                break;
            case R.id.content:
                emptyView.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                // The loader is shown first, and the lookup starts 500 ms later with ipText, not
                // with whatever the field holds now.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (task != null)
                            task.cancel(true);
                        task = new DnsResolveTask();
                        task.execute(ipText);
                    }
                }, 500);

                break;
            case R.id.button:
                // Empty text only triggers the field's own notification and starts nothing.
                // Otherwise the result, the empty view and the overlay are hidden before the
                // loader shows, so no stale table stays visible during the lookup.
                String ip = topViewIp.getText().toString();
                if (!ip.equals("")) {
                    ipText = ip;
                    hideKeyboard();
                    startFlag = true;
                    topViewIp.clearFocus();
                    transparentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    if (task != null)
                        task.cancel(true);
                    task = new DnsResolveTask();
                    task.execute(ip);
                } else
                    topViewIp.checkTextToNotify();
                break;
        }
    }

    private void initActionBar() {
        // This is called again from onResume because the activity's action bar is shared. The
        // custom view is removed from any earlier parent before setCustomView, since a view cannot
        // be attached twice.
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            ViewGroup barParent = (ViewGroup) action_bar.getParent();
            if (barParent != null)
                barParent.removeView(action_bar);
            actionBar.setCustomView(action_bar, this.layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(R.string.tools_dnsResolver);
            actionbarTitle.setGravity(Gravity.START);
        }
        ((SliderBaseActivity) requireActivity()).hideDrawer();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
    }

    /**
     * Fetches on a background thread and updates the views in onPostExecute. set() is its only
     * path to the message state.
     */
    class DnsResolveTask extends AsyncTask<String, Void, String> {
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... args) {
            String response = null;
            try {
                // A failure is stored rather than rethrown, and null is returned. onPostExecute
                // then treats null as failure and shows the stored exception's message.
                response = opmUtil.getDnsResolverResponse(args[0]);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                responseFailureException = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The result may arrive after the fragment is detached. getString and the views would
            // then not be usable, so the task does nothing.
            if (!isAdded())
                return;
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An "error" object with a "message" is shown as is. An error without a
                    // message falls through and is still checked for "result".
                    if (jsonObject.has("error")) {
                        JSONObject error = jsonObject.optJSONObject("error");
                        if (error != null && error.has("message")) {
                            String message = error.optString("message");
                            set(message);
                            return;
                        }
                    }
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null) {
                        // label and values are parallel arrays paired by index. For a result
                        // {"dnsName":"h","ipAddress":""}, the rows are [dns name label, "h"] and
                        // [IP label, "-"], then status and time rows are also "-", because
                        // optString returns "" for missing keys.
                        String[] label = {getString(R.string.tools_ping_dnsName), getString(R.string.tools_ping_ipAddress), getString(R.string.tools_dnsResolver_status), getString(R.string.tools_dnsResolver_timeOfResolve)};
                        String[] values = {result.optString("dnsName"), result.optString("ipAddress"), result.optString("parsingAbility"), result.optString("responseTime")};
                        ArrayList<ArrayList<String>> dataArray = new ArrayList<ArrayList<String>>();
                        for (int i = 0; i < label.length; i++) {
                            ArrayList<String> data = new ArrayList<String>();
                            data.add(label[i]);
                            String value = values[i];
                            if (!value.equals(""))
                                data.add(value);
                            else
                                data.add("-");
                            dataArray.add(data);
                        }
                        loader.setVisibility(View.GONE);
                        adapter.setData(dataArray);
                        resultLayout.setVisibility(View.VISIBLE);
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools.ResolveDns);
                    } else
                        set(getString(R.string.tools_noData));
                } catch (JSONException e) {
                    e.printStackTrace();
                    set(getString(R.string.tools_noData));
                }
            } else {
                // A null response means the call failed. No active network gives the no-network
                // text; otherwise the exception message is shown, or the no-data text if no
                // exception was stored.
                ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connManager != null) {
                    if (connManager.getActiveNetworkInfo() == null) {
                        set(getString(R.string.tools_noNetwork));
                        return;
                    }
                }
                set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.tools_noData));
            }
        }

        /**
         * Hides the loader and shows the message in the empty view. The result table's visibility
         * is not touched here.
         */
        void set(String message) {
            loader.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(message);
        }
    }
}
