/*
 * Shows the monitors of one type in a pull-to-refresh list and opens a monitor's details when a
 * row is tapped. onCreate reads the "typename" and "img" extras and calls displayList, which sets
 * up the refresh listener and starts an AssociatedMonitorsTask if the network check passes. Each
 * task fetches through apmUtil.getMonitortypes on a background thread, then on the UI thread
 * parses the rows, stamps each with imgid and binds them to a new AssociatedMonitorsAdapter. The
 * shared `first` flag makes the progress bar and list footer appear only on the first load, while
 * later pulls reuse the same list.
 */
package com.calvodex.apm.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calvodex.apm.R;
import com.calvodex.apm.adapters.AssociatedMonitorsAdapter;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayInfrastructureDetails extends AppCompatActivity {
    APIUtil apiUtil = APIUtil.INSTANCE;
    APMUtil apmUtil = APMUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    private Toolbar mToolbar;
    /**
     * Read once from the intent and passed to getMonitortypes on every load, including
     * pull-to-refresh reloads.
     */
    public String typename;
    AppCompatActivity activity;
    String[] splittype = null;
    ProgressBar progress_bar;
    /**
     * Starts at 1 and is set to 0 by the first task's onPreExecute, so the spacer footer is added
     * to the list only once however many refreshes follow.
     */
    int first = 1;
    ListView listview;
    /**
     * Icon id from the "img" extra, 0 when absent; copied into every row object under the key
     * "imgid" before the rows reach the adapter.
     */
    int imgid;
    PullToRefreshListView list_monitor_types;
    OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infrastructure_list);
        // Enter animation; onBackPressed plays the reverse pair so leaving slides the other way.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        activity = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        APMUtil.applyFontForToolbarTitle(this);
        list_monitor_types = (PullToRefreshListView) findViewById(R.id.monitor_types_list);
        Intent in = getIntent();
        typename = in.getStringExtra("typename");
        imgid = in.getIntExtra("img", 0);
        getSupportActionBar().setTitle(getResources().getString(R.string.groupdetails_associated_monitors));
        if(opmapmLoginUtil.isOPM()) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.opm_theme)));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progress_bar = (ProgressBar)findViewById(R.id.progressBar);
        displayList(typename);
    }
    /**
     * Makes the toolbar up arrow act like the back button, reusing its exit animation; returning
     * null means no parent intent is launched.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        onBackPressed();
        return null;
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    public void displayList(String typename)
    {
    	// Connectivity is checked once here for the initial load; the refresh listener checks
    	// again on each pull, so a later reconnect still lets the user reload.
    	Boolean isConnected = apmUtil.checkNetworkConnection(activity.getApplicationContext());
         // Pull to refresh stays off while the first load runs. onPostExecute turns it back
         // on, even when the load failed.
         list_monitor_types.setPullToRefreshEnabled(false);
         list_monitor_types.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				if(apmUtil.checkNetworkConnection(activity.getApplicationContext())){
					// The label shows the time of the pull that started the reload, not the time
					// the data arrived.
					list_monitor_types.setLastUpdatedLabel(DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
					new AssociatedMonitorsTask().execute();
				
				}else{
					Toast.makeText(activity,
							getResources().getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
					// No task runs in this branch, so the refresh spinner has to be stopped here
					// or it would keep spinning.
					list_monitor_types.onRefreshComplete();
				}
			}
		});
      

         
          
           if (isConnected) {
        	   new AssociatedMonitorsTask().execute();
	       }else{
	    	   // With no task started, onPostExecute never re-enables pulling, so it is done here
	    	   // to let the user retry by pulling once the network is back.
	    	   list_monitor_types.setPullToRefreshEnabled(true);
	    	   Toast.makeText(activity,
						getResources().getString(R.string.no_network),
						Toast.LENGTH_SHORT).show();
	       }
    }
    private class AssociatedMonitorsTask extends AsyncTask<Void, Void, JSONObject>
    {
    	String excep="";
    	@Override
    	protected void onPreExecute() {
    		if(first == 1)
    		{
    			progress_bar.setVisibility(View.VISIBLE);
    			listview  = list_monitor_types.getRefreshableView();
    			// A zero-line TextView added as a non-selectable footer; it takes no list position
    			// that a tap could select.
    			TextView spaceView=new TextView(activity);
    			spaceView.setLines(0);
    			listview.addFooterView(spaceView, null, false);
	            first = 0;
    		}
    			else
    				listview  = list_monitor_types.getRefreshableView();
    		}
    	
    	@Override
    	protected JSONObject doInBackground(Void... values) {
    		try {
    			// Only ResponseFailureException is caught; its message is kept in excep so
    			// onPostExecute can show it in place of the generic connection error.
    			return apmUtil.getMonitortypes(typename,getApplicationContext());
    		} catch (ResponseFailureException e) {
    			excep=e.getMessage();
    			return null;
    		}
    	}

     @Override
     protected void onPostExecute(JSONObject result) {
    	 // Runs first for both outcomes, so a failed load still stops the spinner and leaves
    	 // pulling enabled for a retry.
    	 list_monitor_types.setPullToRefreshEnabled(true);
    	 list_monitor_types.onRefreshComplete();
    	 // A null result means the request failed: the dialog shows the server message if one was
    	 // captured, otherwise the generic connection-error text.
    	 if(result == null ) 
    	 {   
	    	 if(!excep.equals("")){
					apmUtil.showdialog(excep, activity);
				}else{
					apmUtil.showdialog(getResources().getString(
							R.string.connectexcep), activity);
				}
    		 progress_bar.setVisibility(View.GONE);
    	 }
    	 else
    	 {
    		 try {
        		 progress_bar.setVisibility(View.GONE);
        	 JSONArray rows=jsonUtil.parseresponse(result);
        	 ArrayList<JSONObject> arraylist = new ArrayList<JSONObject>();
    	  	 for(int i=0; i<rows.length();i++){
    	  		
    			   JSONObject e = rows.getJSONObject(i);
    			   // Mutates the parsed row so every entry carries the icon id passed in by the
    			   // launching activity; for example with "img" = 7, each row object gains
    			   // "imgid": 7.
    			   e.put("imgid", imgid);
    			   arraylist.add(e);
    	  	  	   
    	  	   }
    	   	 // A fresh adapter is built on every load, so a refresh replaces the whole list rather
    	   	 // than appending to it.
    	   	 final AssociatedMonitorsAdapter adapter = new AssociatedMonitorsAdapter(DisplayInfrastructureDetails.this.getBaseContext(),R.layout.monitor_list_layout,arraylist);
    	   	 listview.setAdapter(adapter);
    	   	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	   		@Override
    	   		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	   			if(apmUtil.checkNetworkConnection(activity.getApplicationContext()))
    	   			{
		    	   			// The monitor id and name come from tags on the tapped row view; the
		    	   			// monitor screen receives them as "Mid" and "name".
		    	   			String mid=view.getTag(R.id.monitors_id).toString();
			    				Intent intent = new Intent();
			    		   		intent.putExtra("name",view.getTag(R.id.gname).toString());
			    		   		intent.putExtra("Mid",mid);
			    		   		intent.setClass(DisplayInfrastructureDetails.this.getBaseContext(), DisplayMonitorDetails.class);
			    		   		startActivity(intent);
    	   			}
			           else 
			           Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
    	   		}
    	   	});
    	   	 adapter.notifyDataSetChanged();
    			 }
    		 catch (Exception e) {
				e.printStackTrace();
			}
    	 }
     }
    }
}
