/*
 * Runs a traceroute to the entered host with the entered hop limit and timeout, and shows each hop
 * as a row in a table or shows a message in the empty view. The click handler checks the three
 * fields and writes a summary line. It then collapses the input panel, cancels any running
 * TraceRouteTask and starts a new one. The task calls OPMUtil off the main thread, then parses the
 * JSON on the main thread and either builds a GetTable or calls Set. The instance is retained and
 * the inflated view is cached, so the fields and the view survive recreation. Tapping a table cell
 * shows that cell's message as a toast.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.GetTable;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.RobotoEditText;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceRouteFragment extends BaseFragment implements View.OnClickListener, GetTable.ClickedTableCell {
    /**
     * Last submitted values. The retry tap on the empty view's content reuses them, so it repeats
     * the previous trace, not whatever is typed now.
     */
    String ipText, maxHopsText, timeOutText;
    View view, action_bar;
    Toast toast;
    ImageView trace_button;
    HorizontalScrollView tableView;
    LinearLayout emptyView, topView, downView;
    FrameLayout transparentView;
    ProgressBar loader;
    RobotoEditText ip, maxHops, timeOut;
    TextView actionbarTitle, behindTextView;
    LinearLayout behindView;
    ActionBar actionBar;
    /**
     * 0 until the first valid trace is submitted, then 1. From then on, focusing the ip field
     * reopens the collapsed input panel and its overlay.
     */
    int flag = 0;
    ActionBar.LayoutParams p;
    /**
     * At most one task is kept; it is cancelled before being replaced, so a slow earlier response
     * cannot overwrite a newer one.
     */
    TraceRouteFragment.TraceRouteTask task;
    OPMUtil opmUtil = OPMUtil.INSTANCE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the cached view, the typed values and the running task,
        // across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. On later calls it is detached from its previous parent,
        // because a view with a parent cannot be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.traceroute_layout, container, false);
            topView = view.findViewById(R.id.top_view);
            behindView = view.findViewById(R.id.behind_view);
            downView = view.findViewById(R.id.down_view);
            setView();
            initActionBar();
        } else {

            ViewGroup viewGroup = (ViewGroup) view.getParent();

            if (viewGroup != null) {
                viewGroup.removeView(view);
            }

        }
        return view;
    }

    private void setView() {
        ip = view.findViewById(R.id.topview_ip);
        // The clear icon is shown only while the field has focus and non-empty text, and it is
        // removed when focus leaves. The local ipText here hides the field of the same name.
        ip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                String ipText = ((EditText) v).getText().toString();
                if (hasFocus) {
                    if (flag == 1) {
                        downView.setVisibility(View.VISIBLE);
                        transparentView.setVisibility(View.VISIBLE);
                    }
                    showKeyboard();
                    if (ipText.equals(""))
                        ip.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    else
                        ip.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ((EditText) v).getContext().getResources().getDrawable(R.drawable.textfield_closeimage), null);
                } else {
                    if (!ipText.equals("")) {
                        ip.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        });
        maxHops = view.findViewById(R.id.max_hops);
        timeOut = view.findViewById(R.id.timeout);
        trace_button = view.findViewById(R.id.button);
        trace_button.setOnClickListener(this);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        action_bar = layoutInflater.inflate(R.layout.action_bar, null);
        // Full-width layout params used each time the custom title view is installed in the action
        // bar.
        p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        actionbarTitle = action_bar.findViewById(R.id.title);
        topView.setVisibility(View.VISIBLE);
        transparentView = view.findViewById(R.id.transparent_view);
        // The overlay sits over the content while the input panel is open; tapping it closes the
        // panel and the keyboard.
        transparentView.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        transparentView.setOnClickListener(this);
        loader = view.findViewById(R.id.loader);
        tableView = view.findViewById(R.id.tableView);
        emptyView = view.findViewById(R.id.emptyView);
        TextView emptyContentTextView = emptyView.findViewById(R.id.content);
        emptyContentTextView.setOnClickListener(this);
        behindTextView = view.findViewById(R.id.behind_textView);
        behindView.setVisibility(View.VISIBLE);
    }

    private void initActionBar() {
        // Requires the host activity to be a SliderBaseActivity; any other host makes this cast
        // throw.
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            // onResume calls this method again, and the custom view may still be attached to the
            // bar from the last call, so it is detached before being set again.
            if (action_bar.getParent() != null) {
                ((ViewGroup) action_bar.getParent()).removeView(action_bar);
            }
            actionBar.setCustomView(action_bar, p);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(R.string.tools_traceRoute);
            actionbarTitle.setGravity(Gravity.START);
        }
        ((SliderBaseActivity) requireActivity()).hideDrawer();
    }

    @Override
    public void onClick(View view) {
        // Three click sources: the overlay, the trace button, and the retry text inside the empty
        // view.
        switch (view.getId()) {
            case R.id.transparent_view: {
                hideKeyboard();
                ip.clearFocus();
                transparentView.setVisibility(View.GONE);
                downView.setVisibility(View.GONE);
                break;
            }

            case R.id.button: {
                String ipString = ip.getText().toString();
                String maxHopsString = maxHops.getText().toString();
                String timeOutString = timeOut.getText().toString();
                // All three fields must be non-empty. No numeric check is made here; the values
                // are passed on as the typed strings.
                if (!ipString.isEmpty() && !maxHopsString.isEmpty() && !timeOutString.isEmpty()) {
                    ipText = ipString;
                    ip.clearFocus();
                    maxHopsText = maxHopsString;
                    timeOutText = timeOutString;
                    // Builds the summary shown above the results, for example the hops label
                    // followed by " (30) • ", then the timeout label followed by " (5)", for 30
                    // hops and 5 as the timeout.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(getString(R.string.tools_traceRoute_hops));
                    stringBuilder.append(" (");
                    stringBuilder.append(maxHopsText);
                    stringBuilder.append(") \u2022 ");
                    stringBuilder.append(getString(R.string.tools_traceRoute_timeOut));
                    stringBuilder.append(" (");
                    stringBuilder.append(timeOutText);
                    stringBuilder.append(")");
                    behindTextView.setText(stringBuilder.toString());
                    hideKeyboard();
                    transparentView.setVisibility(View.GONE);
                    downView.setVisibility(View.GONE);
                    flag = 1;
                    emptyView.setVisibility(View.GONE);
                    tableView.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    // cancel(true) also interrupts the worker, and AsyncTask then skips
                    // onPostExecute for the cancelled task, so only the new task updates the
                    // views.
                    if (task != null) {
                        task.cancel(true);
                    }
                    task = new TraceRouteFragment.TraceRouteTask();
                    task.execute(ipString, maxHopsString, timeOutString);

                } else {
                    ip.checkTextToNotify();
                    maxHops.checkTextToNotify();
                    timeOut.checkTextToNotify();
                }
                break;
            }

            case R.id.content: {
                emptyView.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                // The loader is shown at once, and the request starts 500 ms later with the saved
                // values. The Handler is bound to the main thread's looper, where the click
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (task != null) {
                            task.cancel(true);
                        }
                        task = new TraceRouteFragment.TraceRouteTask();
                        task.execute(ipText, maxHopsText, timeOutText);
                    }
                }, 500);

                break;
            }
        }
    }

    @Override
    public void clickedCellAt(int row, int column, String message) {
        // The previous toast is cancelled so that quick taps on several cells replace the message
        // instead of queueing toasts.
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context, so the toast does not hold a reference to the activity.
        toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets up the action bar again on return, because another screen may have replaced the
        // custom title or shown the drawer.
        initActionBar();
    }

    class TraceRouteTask extends AsyncTask<String, Void, String> {
        /**
         * Set by doInBackground when the call fails. When the result is null, onPostExecute shows
         * this exception's message.
         */
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            try {
                // The order of the arguments is host, max hops, timeout, which matches both
                // execute calls. On failure, response stays null.
                response = opmUtil.getTraceRouteResponse(strings[0], strings[1], strings[2]);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                responseFailureException = e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The fragment may be detached by the time the task finishes; getString and getContext
            // below would then fail.
            if (!isAdded()) {
                return;
            }
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // An error object with a message wins, and that message is shown. An error
                    // object without a message falls through to the normal result parsing.
                    if (jsonObject.has("error")) {
                        JSONObject data = jsonObject.optJSONObject("error");
                        if (data != null) {
                            if (data.has("message")) {
                                String message = data.optString("message");
                                Set(message);
                                return;
                            }
                        }
                    }
                    // Reads result.traceRoute. Each object entry becomes one six-string row in
                    // column order, entries that are not objects are skipped, and missing keys
                    // become "" through optString.
                    JSONObject data = jsonObject.optJSONObject("result");
                    if (data != null) {
                        JSONArray traceRouteDataArray = data.optJSONArray("traceRoute");
                        if (traceRouteDataArray != null) {
                            ArrayList<ArrayList<String>> nameValueList = new ArrayList<>();
                            for (int i = 0; i < traceRouteDataArray.length(); i++) {
                                JSONObject traceRouteData = traceRouteDataArray.optJSONObject(i);
                                if (traceRouteData != null) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    arrayList.add(traceRouteData.optString("hops"));
                                    arrayList.add(traceRouteData.optString("ipaddress"));
                                    arrayList.add(traceRouteData.optString("dnsname"));
                                    arrayList.add(traceRouteData.optString("response1"));
                                    arrayList.add(traceRouteData.optString("response2"));
                                    arrayList.add(traceRouteData.optString("response3"));
                                    nameValueList.add(arrayList);
                                }
                            }
                            // An array with no usable objects is treated like a missing array and
                            // shows the no-data message.
                            if (!nameValueList.isEmpty()) {
                                String[] colArr = {getString(R.string.tools_traceRoute_hops), getString(R.string.tools_ping_ipAddress), getString(R.string.tools_ping_dnsName), getString(R.string.tools_traceRoute_responseOne), getString(R.string.tools_traceRoute_responseTwo), getString(R.string.tools_traceRoute_responseThree)};
                                loader.setVisibility(View.GONE);
                                tableView.removeAllViews();
                                GetTable table = new GetTable();
                                // The six width weights match the six headers, all six flags are
                                // false, and this fragment receives the cell taps through
                                // clickedCellAt.
                                View view = table.getTableView(nameValueList, new float[]{0.2f, 0.4f, 0.5f, 0.4f, 0.4f, 0.4f}, colArr, getContext(), new boolean[]{false, false, false, false, false, false}, TraceRouteFragment.this);
                                tableView.addView(view);
                                tableView.setVisibility(View.VISIBLE);
                                // The analytics event is logged only when a table is actually
                                // shown.
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools.Traceroute);
                            } else {
                                Set(getString(R.string.tools_noData));
                            }
                        } else {
                            Set(getString(R.string.tools_noData));
                        }
                    } else {
                        // With no result object, getString throws JSONException if "message" is
                        // absent, and the catch below then shows the no-network text.
                        String errorString = jsonObject.getString("message");
                        Set(errorString == null ? getString(R.string.no_network) : errorString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Set(getString(R.string.tools_noNetwork));
                }
            } else {
                // A null result means the call failed. With no active network the no-network text
                // is shown; otherwise the exception's message is shown, or the generic no-data
                // text if no exception was recorded.
                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork == null) {
                        Set(getString(R.string.tools_noNetwork));
                        return;
                    }
                }
                Set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.NoData));
            }

        }

        /**
         * Hides the loader and shows msg in the empty view. The table's visibility is left as it
         * is; the trace button already hid it before the task started.
         */
        void Set(String msg) {
            loader.setVisibility(View.GONE);
            TextView emptyMessageTextView = emptyView.findViewById(R.id.emptyMessage);
            emptyMessageTextView.setText(msg);
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
