/*
 * Runs a ping lookup for a host the user types and shows the outcome on one screen. A tap on the
 * ping button, or the Done or Enter key in the input, starts a PingTask on the shared thread pool.
 * Its background step asks OPMUtil for a JSON response, and its UI step either fills nine
 * statistic rows and the ping output or puts a message in the empty view. The fragment is
 * retained, so fields such as the running task outlive the activity while the views are inflated
 * anew; the task writes into whichever views the fields hold when it finishes.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.RobotoEditText;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PingFragment extends BaseFragment implements View.OnClickListener {

    View view;
    LinearLayout emptyView, behindViewLayout;
    View action_bar;
    TextView actionbarTitle;
    ActionBar actionBar;
    ActionBar.LayoutParams layoutParams;
    /**
     * Shared singleton whose getPingResponse call does the lookup in PingTask.doInBackground; a
     * ResponseFailureException from it is kept by the task and its message can be shown.
     */
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    RobotoEditText topViewIp;
    ImageView pingButton;
    LinearLayout transparentView;
    /**
     * Stays 0 until the first non-empty ping is started, then stays 1; once it is 1, focusing the
     * input shows the transparent overlay, and a tap on that overlay dismisses the keyboard.
     */
    int flag = 0;
    /**
     * Latest PingTask. It is cancelled before a new one starts, so only the newest request's
     * result reaches the screen, because a cancelled AsyncTask skips onPostExecute. As a field of
     * a retained fragment it survives rotation.
     */
    PingTask task;
    ConstraintLayout resultLayout;
    ProgressBar loader;
    TextView pingAction, dnsName, ip,
            packetCount, packetSize, ttl,
            timeout, packetSent, packetReceived,
            packetLoss;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the fields and any running PingTask survive
        // rotation; the views are rebuilt for each new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The view is built once per view lifecycle and released in onDestroyView. Inflating with
        // a null parent leaves attaching to the container.
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.ping, null);
            behindViewLayout = view.findViewById(R.id.behindlayout);
            setTopView();
            setBehindView();
            // A separate inflater from the context builds the custom action bar view; if the
            // service is missing, action_bar stays null and initActionBar leaves the custom view
            // unset.
            LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflator != null) {
                action_bar = inflator.inflate(R.layout.action_bar, null);
                layoutParams = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                );
                actionbarTitle = action_bar.findViewById(R.id.title);
            }
            initActionBar();
        } else {
            // Reached when a view is still held from an earlier call; it is detached from its old
            // parent, since a view that already has a parent can't be added to another container.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }
        return view;
    }

    private void setTopView() {
        transparentView = view.findViewById(R.id.transparent_view);
        topViewIp = view.findViewById(R.id.topview_ip);
        // Setting Done as the IME action makes the keyboard's action key report IME_ACTION_DONE,
        // which the editor listener below turns into a ping.
        topViewIp.setImeOptions(EditorInfo.IME_ACTION_DONE);
        topViewIp.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // On gaining focus the close image is shown only when there is text; on
                        // losing focus it is removed, so the end drawable appears only while a
                        // non-empty field is being edited.
                        String text = ((EditText) view).getText().toString();
                        if (hasFocus) {
                            showKeyboard();
                            if (flag == 1) {
                                transparentView.setVisibility(View.VISIBLE);
                            }
                            if (text.equals("")) {
                                topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null,
                                        null,
                                        null,
                                        null
                                );
                            } else {
                                topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null,
                                        null,
                                        view.getContext().getResources().getDrawable(R.drawable.textfield_closeimage),
                                        null
                                );
                            }
                        } else {
                            if (!text.equals("")) {
                                topViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        null,
                                        null,
                                        null,
                                        null
                                );
                            }
                        }
                    }
                }
        );
        topViewIp.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        // Either the IME Done action or a hardware Enter key counts as a submit,
                        // routed through the same onClick path as the button; returning false lets
                        // the default editor handling run too.
                        if ((actionId == EditorInfo.IME_ACTION_DONE) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            onClick(pingButton);
                        }
                        return false;
                    }
                }
        );
        // The editor listener above reads pingButton only when it fires, by which point this
        // lookup has set it.
        pingButton = view.findViewById(R.id.button);
        pingButton.setOnClickListener(this);
    }

    private void setBehindView() {
        // The overlay, the empty view's content and the ping button all route to this fragment's
        // onClick, which tells them apart by view id.
        transparentView.setOnClickListener(this);
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.findViewById(R.id.content).setOnClickListener(this);
        view.findViewById(R.id.pingheader1).setVisibility(View.VISIBLE);
        pingAction = view.findViewById(R.id.pingaction);
        pingAction.setVisibility(View.VISIBLE);
        dnsName = view.findViewById(R.id.data1);
        ip = view.findViewById(R.id.data2);
        packetCount = view.findViewById(R.id.data3);
        packetSize = view.findViewById(R.id.data4);
        ttl = view.findViewById(R.id.data5);
        timeout = view.findViewById(R.id.data6);
        packetSent = view.findViewById(R.id.data7);
        packetReceived = view.findViewById(R.id.data8);
        packetLoss = view.findViewById(R.id.data9);
        resultLayout = view.findViewById(R.id.result);
        loader = view.findViewById(R.id.loader);
        behindViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button) {
            String input = topViewIp.getText().toString();
            // An empty input starts nothing; the input field is asked to signal it instead.
            if (!input.equals("")) {
                hideKeyboard();
                // Marks that a ping has been started, so later focus on the input brings the
                // overlay back. The empty view, results and overlay are hidden and only the loader
                // shows while the request runs.
                flag = 1;
                topViewIp.clearFocus();
                transparentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                if (task != null) task.cancel(true);
                task = new PingTask();
                // executeOnExecutor with the thread pool lets the task run in parallel with other
                // AsyncTasks instead of queueing behind them on the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
            } else {
                topViewIp.checkTextToNotify();
            }
        } else if (id == R.id.content) {
            // A tap on the empty view's content retries. The request goes out 500 ms after the tap
            // with the loader shown meanwhile, and it uses the input text as it is when the delay
            // ends. The Handler is created on the main thread, so the task is started there.
            emptyView.setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) task.cancel(true);
                            task = new PingTask();
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, topViewIp.getText().toString());
                        }
                    },
                    500
            );
        } else if (id == R.id.transparent_view) {
            hideKeyboard();
            topViewIp.clearFocus();
            transparentView.setVisibility(View.GONE);
        }
    }

    class PingTask extends AsyncTask<String, Void, String> {

        /**
         * Set only when the lookup throws; onPostExecute shows its message when a network is
         * present.
         */
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... param) {
            try {
                // A null return marks failure for onPostExecute, which then chooses between the
                // no-network, exception and generic messages.
                return opmUtil.getPingResponse(param[0]);
            } catch (ResponseFailureException e) {
                responseFailureException = e;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The result may arrive after the fragment is detached; getString and getContext need
            // an attached fragment, so nothing is drawn then.
            if (!(
                    isAdded()
            )) return;
            String pingActionData = "";
            if (response != null) {
                try {
                    JSONObject pingResponse = new JSONObject(response);
                    // An error object that has a message ends here with that message shown; an
                    // error without a message falls through to parsing the result object.
                    if (pingResponse.has("error")) {
                        JSONObject error = pingResponse.optJSONObject("error");
                        if (error != null && error.has("message")) {
                            showEmptyView(error.optString("message"));
                            return;
                        }
                    }
                    JSONObject resultObj = pingResponse.optJSONObject("result");
                    if (resultObj != null) {
                        JSONObject pingStats = resultObj.optJSONObject("PingStatistics");
                        if (pingStats != null) {
                            // keys and keyUnits are parallel arrays. Index i of each feeds the
                            // TextView set from pingStatistics.get(i) below, so all three must
                            // keep the same order.
                            String[] keys = new String[]{
                                    "dnsName",
                                    "ipAddress",
                                    "packetCount",
                                    "packetSize",
                                    "ttl",
                                    "timeout",
                                    "packetsSent",
                                    "packetsReceived",
                                    "packetLoss"
                            };
                            String[] keyUnits = new String[]{
                                    "",
                                    "",
                                    getString(R.string.packets),
                                    getString(R.string.tools_ping_bytes),
                                    getString(R.string.tools_ping_secondsHops),
                                    getString(R.string.tools_ping_seconds),
                                    getString(R.string.packets),
                                    getString(R.string.packets),
                                    ""
                            };
                            List<String> pingStatistics = new ArrayList<>();
                            // A missing or empty value becomes "-". Otherwise the unit is appended
                            // after a space unless the value already contains it: "32" for
                            // packetSize gains the bytes string, but a value already carrying it
                            // is left alone. The empty units never append anything, because every
                            // string contains "".
                            for (int i = 0; i < 9; i++) {
                                String info = pingStats.optString(keys[i]);
                                if (info.equals("")) {
                                    info = "-";
                                } else if (!info.contains(keyUnits[i])) {
                                    info += " " + keyUnits[i];
                                }
                                pingStatistics.add(i, info);
                            }
                            // Each line of the ping output is trimmed and re-joined with line
                            // feeds, so the text ends with a trailing line feed; an absent
                            // pingAction becomes a single line feed.
                            String[] pingActionLines = resultObj.optString("pingAction").split("\n");
                            if (pingActionLines.length > 0) {
                                for (int i = 0; i < pingActionLines.length; i++) {
                                    // Trim each line so whitespace around a line feed is not kept.
                                    pingActionData += pingActionLines[i].trim() + "\n";
                                }
                            }
                            pingAction.setText(pingActionData);
                            dnsName.setText(pingStatistics.get(0));
                            ip.setText(pingStatistics.get(1));
                            packetCount.setText(pingStatistics.get(2));
                            packetSize.setText(pingStatistics.get(3));
                            ttl.setText(pingStatistics.get(4));
                            timeout.setText(pingStatistics.get(5));
                            packetSent.setText(pingStatistics.get(6));
                            packetReceived.setText(pingStatistics.get(7));
                            packetLoss.setText(pingStatistics.get(8));
                            // Only a fully parsed result hides the loader and shows the result
                            // layout, and only then is the Ping analytics event recorded.
                            loader.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools.Ping);
                        } else showEmptyView(getString(R.string.tools_noData));
                    } else showEmptyView(getString(R.string.tools_noData));
                } catch (JSONException e) {
                    // Malformed JSON is reported with the same no-data message as a missing result
                    // or statistics object.
                    e.printStackTrace();
                    showEmptyView(getString(R.string.tools_noData));
                }
            } else {
                // A null response means the lookup failed. No active network is reported first;
                // otherwise the exception's message is shown, or the generic no-data message if no
                // exception was kept.
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null) {
                    showEmptyView(getString(R.string.tools_noNetwork));
                } else showEmptyView(
                        responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.NoData)
                );
            }
        }

        /**
         * Shows the message in the empty view and hides the loader, leaving the result layout's
         * visibility as it is.
         */
        public void showEmptyView(String message) {
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(message);
            emptyView.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
        }
    }

    private void initActionBar() {
        // Requires the hosting activity to be a SliderBaseActivity, since the cast fails
        // otherwise. It runs from onCreateView and again from onResume, so the custom title is put
        // back whenever the fragment returns to the front.
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null && action_bar != null) {
            actionBar.setCustomView(action_bar, layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(getString(R.string.ping));
            actionbarTitle.setGravity(Gravity.START);
        }
        ((SliderBaseActivity) requireActivity()).hideDrawer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard so it is not left open once this screen is stopped.
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are tied to the activity context, so they are inflated again for the next one.
        view = null;
        // action_bar is dropped with the view, so the next onCreateView inflates a fresh custom
        // bar alongside the new layout.
        action_bar = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
    }
}
