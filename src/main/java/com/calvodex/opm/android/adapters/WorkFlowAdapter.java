/*
 * Shows a list of workflows inside a dialog fragment, where each row holds a name, a description
 * and an execute button. getView binds one JSONObject to a recycled row through its ViewHolder,
 * restores that position's running state from hashMap and wires the button. A click checks the
 * network and starts a WorkFlowTask for that row. The task hides the row's description and button,
 * marks the position running, calls OPMUtil off the UI thread, then restores the row and shows a
 * message from the response or from a ResponseFailureException.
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
import com.calvodex.opm.android.fragments.CustomDialogFragment;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkFlowAdapter extends ArrayAdapter<JSONObject> {

    /**
     * The same list passed to the superclass; getView and the click listener both index into it by
     * position.
     */
    ArrayList<JSONObject> list=null;
    String deviceName=null;
    OPMUtil opmUtil=OPMUtil.INSTANCE;
    CustomDialogFragment customDialogFragment=null;
    /**
     * Maps a row position to whether a workflow task is running for it. onPreExecute sets true,
     * and onPostExecute sets false. The first bind of a position records false, so a row scrolled
     * away and rebound mid-run shows its spinner again.
     */
    HashMap<Integer,Boolean> hashMap=new HashMap<Integer,Boolean>();
    /**
     * Chooses both the JSON keys getView reads and which OPMUtil call the task makes.
     */
    public boolean isDeviceWorkFlow=false;

    public WorkFlowAdapter(Context context,ArrayList<JSONObject> list, String deviceName, CustomDialogFragment customDialogFragment,boolean isDeviceWorkFlow) {
        super(context, R.layout.layout_work_flow_item, list);
        this.list=list;
        this.deviceName=deviceName;
        this.customDialogFragment=customDialogFragment;
        this.isDeviceWorkFlow=isDeviceWorkFlow;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Uses the fragment's context, and initHolder stores a ViewHolder as the view's tag,
            // which the next step reads for both new and recycled views.
            convertView= LayoutInflater.from(customDialogFragment.getContext()).inflate(R.layout.layout_work_flow_item,null);
            initHolder(convertView);
        }

        JSONObject object=list.get(position);
        ViewHolder holder=(ViewHolder)convertView.getTag();

        try {
            String workDecs;
            String workName;
            final String wfNamekey=getString(R.string.key_work_flow_name);
            final String wfDiskey=getString(R.string.key_work_flow_description);

            if(isDeviceWorkFlow){
               // Device workflows may carry wfName and wfDesc. Otherwise the keys named by string
               // resources are used. If neither key is present, the text is empty, so a recycled
               // view still gets this row's text, tag and listener.
               workName = object.has("wfName") ? object.getString("wfName") : object.optString(wfNamekey);
               workDecs = object.has("wfDesc") ? object.getString("wfDesc") : object.optString(wfDiskey);
            }else{
               workName=object.optString(wfNamekey);
               workDecs=object.optString(wfDiskey);
            }

            holder.workName.setText(workName);
            holder.workFlowDes.setText(workDecs);

            Button executeButton=holder.executeButton;
            // The button tag carries the displayed name, which the click listener reads back as
            // the workflow name for triggerWorkFlow.
            executeButton.setTag(workName);

            // Each branch sets all three visibilities, because a recycled view may still show
            // another position's running state. A missing entry means a first bind, which shows
            // the idle layout and records false.
            if(hashMap.get(position)!=null){
                if(hashMap.get(position))
                {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.workFlowDes.setVisibility(View.INVISIBLE);
                    holder.executeButton. setVisibility(View.INVISIBLE);
                }else{
                    holder.workFlowDes.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                    holder.executeButton.setVisibility(View.VISIBLE);
                }
            }else{
                holder.loadingView.setVisibility(View.GONE);
                holder.workFlowDes.setVisibility(View.VISIBLE);
                holder.executeButton.setVisibility(View.VISIBLE);
                hashMap.put(position,false);
            }

            // Re-set on every bind so the listener captures this row's position and views,
            // replacing the one from the view's previous position.
            setWorkFlowButtonListener(executeButton,holder.loadingView,holder.workFlowDes,position);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private void initHolder(View convertView){
       ViewHolder holder=new ViewHolder();
        holder.workName=(TextView)convertView.findViewById(R.id.work_flw_name);
        holder.workFlowDes=(TextView)convertView.findViewById(R.id.work_descrp);
        holder.executeButton=(Button)convertView.findViewById(R.id.execute_button);
        holder.loadingView=convertView.findViewById(R.id.pageLoadingView);
        holder.dataView=convertView.findViewById(R.id.data_view);
        convertView.setTag(holder);
    }

    /**
     * Resolves resources through the fragment's context, both for the JSON key names and for the
     * no-network message.
     */
    private  String getString(int id){
        return customDialogFragment.getContext().getString(id);
    }

    private void setWorkFlowButtonListener( final Button button,final View loadingView,final TextView dataView, final int position){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, an error toast is shown and no task starts, so the row keeps its
                // idle layout and its hashMap entry stays false.
                if (!opmUtil.checkNetworkConnection()) {
                    UIUtil.INSTANCES.showToastError(customDialogFragment.getActivity(),getString(R.string.no_network));
                    return;
                }

                // The row data is read at click time, using the position captured when the
                // listener was set.
                JSONObject dataObject = list.get(position);
                OPMUtil.executeAsyncTask(new WorkFlowTask(button.getTag().toString(), loadingView, dataView, button, position, dataObject), new Void[0]);
            }
        });
    }

    public class ViewHolder {
        TextView workName=null;
        TextView workFlowDes=null;
        Button executeButton=null;
        View loadingView = null;
        View dataView=null;
    }

    /**
     * Runs one workflow for one row. The constructor runs on the UI thread and hides the
     * description and button at once. onPreExecute shows the spinner, doInBackground makes the
     * network call, and onPostExecute restores the row and reports the outcome.
     */
    public class WorkFlowTask extends AsyncTask<Void, Void, String>{

        /**
         * Created in onPreExecute, and checked in onPostExecute before any view is touched.
         */
        WeakReference<Fragment> weakReference=null;
        String workFlowName=null;
        View loadingView = null;
        View dataView=null;
        Button button=null;
        /**
         * Set only when the background call throws ResponseFailureException. Any other exception
         * is printed and leaves both this field and the response null, so onPostExecute reports
         * nothing.
         */
        ResponseFailureException exception=null;
        int position;
        JSONObject dataObject;

        public WorkFlowTask(String workFlowName,View loadingView,View dataView,Button button,int position,JSONObject dataObject){
            this.workFlowName=workFlowName;
            this.loadingView=loadingView;
            this.dataView=dataView;
            this.dataView.setVisibility(View.INVISIBLE);
            this.button=button;
            this.button.setVisibility(View.INVISIBLE);
            this.position=position;
            this.dataObject=dataObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.loadingView.setVisibility(View.VISIBLE);
            hashMap.put(position,true);
            weakReference = new WeakReference<Fragment>(customDialogFragment);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                if(isDeviceWorkFlow){
                    // A device workflow is identified by wfID, falling back to rdID when wfID is
                    // absent. optString gives an empty id if neither key is present.
                    String key=dataObject.has("wfID") ? "wfID" : "rdID";
                    String worlFlowId=dataObject.optString(key);
                    String trigType=dataObject.optString("triggerType");
                    return opmUtil.executeDeviceWorkFlow(deviceName,worlFlowId,trigType);
                }else{
                    return opmUtil.triggerWorkFlow(deviceName, this.workFlowName);
                }

            } catch (ResponseFailureException re) {
                this.exception = re;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Returns early if the fragment was collected or is no longer added. In that case the
            // views are left as they are and that position's hashMap entry stays true.
            Fragment frag = weakReference.get();
            if(frag==null){
                return;
            }
            if (customDialogFragment.getActivity() == null || !customDialogFragment.isAdded()) {
                return;
            }
            hashMap.put(position,false);
            this.loadingView.setVisibility(View.GONE);
            this.loadingView.setTag(false);
            this.dataView.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);

            if(response!=null) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The message comes from a nested result or error object, or from the top
                    // level if neither exists. For example, {"error":{"message":"Denied"}} toasts
                    // Denied. A missing message throws, which is caught and printed with no toast.
                    if (object.has("result")) {
                        object = object.getJSONObject("result");
                    } else if (object.has("error")) {
                        object = object.getJSONObject("error");
                    }
                    Toast.makeText(customDialogFragment.getContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (this.exception != null) {
                // On a ResponseFailureException, OPMDelegate builds the text, and
                // OPMUtil.handleException shows it under the exception's title.
                String errorMsg = OPMDelegate.dINSTANCE.getCustomMessageFromException(exception);
                opmUtil.handleException(exception.getTitle(), errorMsg);
            }
        }
    }

}
