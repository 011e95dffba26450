/*
 * Lists workflows as rows with a name, a description and an execute button, and runs the chosen
 * workflow on the device in the background. A click first checks the network, then starts a
 * WorkFlowTask with the name stored on the button's tag. The task calls triggerWorkFlow and, back
 * on the UI thread, restores the row and shows the response message or passes a failure to
 * handleException. getView and the task share hashMap, keyed by row position, so a redrawn row
 * shows the spinner while its workflow is still running.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.CustomDialogFragmentV11;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class is used to show the workFlows in list format for user to execute workFlows.
 */
public class WorkFlowAdapterV11 extends ArrayAdapter<JSONObject> {

    /**
     * The same list handed to ArrayAdapter; getView reads rows from it by position, so both must
     * stay in step.
     */
    ArrayList<JSONObject> list = null;
    String deviceName = null;
    OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;
    CustomDialogFragmentV11 customDialogFragment = null;
    /**
     * True while a row's workflow task is running, false once idle; because row views are
     * recycled, getView uses this rather than the view's own state to choose spinner or button.
     */
    HashMap<Integer, Boolean> hashMap = new HashMap<>();

    /**
     * @param context          Instance of Context for inflating the layout and getting strings
     * @param list             ArrayList of workflow JSONObjects
     */
    public WorkFlowAdapterV11(Context context, ArrayList<JSONObject> list, String deviceName, CustomDialogFragmentV11 customDialogFragment) {

        // The layout id and list go to ArrayAdapter, so getCount and the item order come from this
        // same list.
        super(context, R.layout.layout_work_flow_item_v11, list);
        this.list = list;
        this.deviceName = deviceName;
        this.customDialogFragment = customDialogFragment;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when nothing is recycled; the holder is set as its tag, so
        // the cast below works for both new and recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_work_flow_item_v11, null);
            initHolder(convertView);
        }

        JSONObject currentObject = list.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        try {

            // optString does not throw on a missing key, so a row without a name or description
            // still binds.
            String name = currentObject.optString(getString(R.string.key_work_flow_name));

            holder.workName.setText(name);
            holder.workFlowDes.setText(currentObject.optString(getString(R.string.key_work_flow_description)));
            Button executeButton = holder.executeButton;
            // The click listener reads the workflow name back from this tag, so it is reset on
            // every bind; a recycled button would otherwise trigger the previous row's workflow.
            executeButton.setTag(name);

            // Three cases: true means running (spinner shown, description and button INVISIBLE so
            // the row keeps its size); false means idle; no entry means first bind, drawn idle and
            // recorded as false.
            if (hashMap.get(position) != null) {

                if (hashMap.get(position)) {

                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.workFlowDes.setVisibility(View.INVISIBLE);
                    holder.executeButton.setVisibility(View.INVISIBLE);

                } else {

                    holder.workFlowDes.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder.executeButton.setVisibility(View.VISIBLE);

                }

            } else {

                holder.loadingView.setVisibility(View.GONE);
                holder.workFlowDes.setVisibility(View.VISIBLE);
                holder.executeButton.setVisibility(View.VISIBLE);
                hashMap.put(position, false);

            }

            // Re-bound on every getView so the listener captures this row's views and position,
            // not those of the row the view last showed.
            setWorkFlowButtonListener(executeButton, holder.loadingView, holder.workFlowDes, position);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    /**
     * Initializing the views of the list item
     *
     * @param itemView View of the current list item
     */
    private void initHolder(View itemView) {

        // Looks up each child once and keeps it on the row's tag, sparing findViewById calls on
        // later binds.
        ViewHolder holder = new ViewHolder();
        holder.workName = itemView.findViewById(R.id.work_flw_name);
        holder.workFlowDes = itemView.findViewById(R.id.work_descrp);
        holder.executeButton = itemView.findViewById(R.id.execute_button);
        holder.loadingView = itemView.findViewById(R.id.pageLoadingView);
        holder.dataView = itemView.findViewById(R.id.data_view);
        itemView.setTag(holder);

    }

    /**
     * @return string value corresponding to the id
     */
    private String getString(int stringId) {

        return getContext().getString(stringId);

    }

    /**
     * Sets onclick listener to the workflow executing button
     *
     * @param button      executing button view
     * @param loadingView loading view
     * @param dataView    view holding the workflow description
     * @param position    position of the listitem
     */
    private void setWorkFlowButtonListener(final Button button, final View loadingView, final TextView dataView, final int position) {

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With no connection an error toast is shown through the dialog fragment's
                // activity and no task starts.
                if (!opmUtil.checkNetworkConnection()) {

                    UIUtil.INSTANCES.showToastError(customDialogFragment.getActivity(), getString(R.string.no_network));

                    return;
                }

                // The tag set in getView supplies the workflow name; the row's views and position
                // go with it so the task can update this row.
                opmUtil.executeAsyncTask(new WorkFlowTask(button.getTag().toString(), loadingView, dataView, button, position));

            }

        });

    }

    /**
     * This class is used to asynchronously execute workflows
     */
    public class WorkFlowTask extends AsyncTask<Void, Void, String> {

        String workFlowName = null;
        View loadingView = null, dataView = null;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        Button button = null;
        int position;


        /**
         * Runs on the click, so description and button are hidden at once; an invisible button
         * takes no further taps until the task finishes.
         */
        public WorkFlowTask(String workFlowName, View loadingView, View dataView, Button button, int position) {

            this.workFlowName = workFlowName;
            this.loadingView = loadingView;
            this.dataView = dataView;
            this.dataView.setVisibility(View.INVISIBLE);
            this.button = button;
            this.button.setVisibility(View.INVISIBLE);
            this.position = position;

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            loadingView.setVisibility(View.VISIBLE);
            // Marks the row as running so a list redraw during the request keeps the spinner on
            // this position.
            hashMap.put(position, true);
            weakReference = new WeakReference<>(customDialogFragment);

        }

        @Override
        protected String doInBackground(Void... voids) {

            try {

                // Returns the response text; a ResponseFailureException is kept for onPostExecute
                // to report on the UI thread, any other exception is only logged, and both end
                // with null.
                return opmUtil.triggerWorkFlow(deviceName, workFlowName);

            } catch (ResponseFailureException e) {

                exception = e;

            } catch (Exception e) {

                e.printStackTrace();

            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            // Stops before touching any view if the dialog fragment is gone or no longer attached.
            if (weakReference.get() == null) {

                return;

            }

            if (customDialogFragment.getActivity() == null || !customDialogFragment.isAdded()) {

                return;
            }


            // Puts the row back to idle both in the map and on the captured views, since getView
            // may not run again.
            hashMap.put(position, false);
            loadingView.setVisibility(View.GONE);
            loadingView.setTag(false);
            dataView.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);

            // Null means the request failed; only a kept ResponseFailureException is reported,
            // other failures show nothing.
            if (s == null) {


                if (exception != null) {

                    opmUtil.handleException(exception.getTitle(), exception.getMessage());

                }

                return;

            }

            try {

                // The message comes from a nested "error" object when present:
                // {"error":{"message":"A"}} shows "A", {"message":"B"} shows "B"; without a
                // message key getString throws and the exception is only logged.
                JSONObject jsonObject = new JSONObject(s);

                if (jsonObject.has("error")) {

                    jsonObject = jsonObject.getJSONObject("error");

                }

                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {

                e.printStackTrace();

            }

        }
    }

    /**
     * Holds the views of a list item
     */
    public class ViewHolder {

        /**
         * dataView is filled in initHolder but getView hides and shows workFlowDes, not dataView.
         */
        TextView workName = null, workFlowDes = null;
        Button executeButton = null;
        View loadingView = null;
        View dataView = null;

    }

}
