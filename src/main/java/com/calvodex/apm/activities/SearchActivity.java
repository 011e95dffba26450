/*
 * Searches monitors and groups from the action bar and lists the matches, opening group or monitor
 * details on tap. onCreateOptionsMenu installs the search view, and submitting a query hides the
 * keyboard and starts a SearchMonitorTask with the query text. The task checks connectivity and
 * calls apmUtil.getSearchResults in the background, recording either a failure message in excep or
 * a no-network flag in noNetwork. onPostExecute then chooses between an error dialog, a no-network
 * empty view or a rebuilt result list, creating a new adapter each time.
 */
package com.calvodex.apm.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.calvodex.apm.R;
import com.calvodex.apm.adapters.SearchResultsAdapter;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
	ProgressBar bar;
	int click = 1,selected=0;
	AppCompatActivity activity;
	ListView search_Result_list;
	Menu theMenu;
	TextView emptyview;
	APIUtil apiUtil = APIUtil.INSTANCE;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	APMUtil apmUtil = APMUtil.INSTANCE;
	AppDelegate appIns = AppDelegate.appdelegateinstance;
	SearchView searchView;
	MenuItem searchItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_layout);
		activity = this;
		bar = (ProgressBar)findViewById(R.id.progressBar);
		search_Result_list = (ListView)findViewById(R.id.search_results_list);
		emptyview=(TextView)findViewById(R.id.empty_View);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		theMenu = menu;
		getMenuInflater().inflate(R.menu.main1, menu);
		searchItem = menu.findItem(R.id.action_search1);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		// The SearchView is the action view of the search menu item, so it exists only after the
		// menu is inflated.
		searchView	= (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getResources().getString(R.string.searchmonitor));
		if (null != searchView )
		{
			// Links the field to this activity's searchable configuration, and turning off
			// iconify-by-default keeps the text box expanded rather than collapsed to an icon.
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(false);
		}
		
			SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String searchText) {
					// Returning true with no other work means typing alone never searches; only a
					// submit starts a request.
					return true;
				}
	
				@Override
				public boolean onQueryTextSubmit(String query) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				    // The keyboard is hidden using the window token of the focused view before the
				    // search runs.
				    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				    new SearchMonitorTask().execute(query); 
					return true;
				}
			};
			searchView.setOnQueryTextListener(queryTextListener);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public Intent getSupportParentActivityIntent() {
		onBackPressed();
		return null;
	}

	private class SearchMonitorTask extends AsyncTask<String, Void, JSONObject> 
	{
		/**
		 * Both fields live on the task instance, and each submit creates a new task, so a failure
		 * from an earlier search never leaks into the next.
		 */
		String excep="";int noNetwork=0;

		@Override
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... searchText) {
			// Connectivity is tested on the background thread; when it fails, noNetwork is set so
			// onPostExecute can tell "offline" apart from "request failed".
			if(apmUtil.checkNetworkConnection()){
				try {
					return apmUtil.getSearchResults(searchText[0]);
					
				} catch (ResponseFailureException e) {
					 excep=e.getMessage();
					 return null;
				}
			}else{
				noNetwork=1;
				return null;
			}
		}

		@Override
		protected void onPostExecute(final JSONObject result) {
			ArrayList<JSONObject> arraylist = new ArrayList<JSONObject>();
			// The three branches cover every case: null while online gives an error dialog, null
			// while offline gives an empty list with the no-network view, and non-null builds
			// results.
			if((result == null) && (noNetwork != 1)) 
			{

				if(!excep.equals("")){
					apmUtil.showdialog(excep, activity);
				}else{
					apmUtil.showdialog(getResources().getString(
							R.string.connectexcep), activity);
				}
				bar.setVisibility(View.GONE);
			}
			else if(result == null && noNetwork == 1 )
			{
				bar.setVisibility(View.GONE);
				// An empty adapter is set so the list falls back to the empty view, which shows
				// the no-network icon and message.
				Drawable nonetworkimg = getBaseContext().getResources().getDrawable(R.drawable.ic_no_network);
				emptyview.setCompoundDrawablesWithIntrinsicBounds(null,nonetworkimg,null,null);
				emptyview.setText(getResources().getString(R.string.no_network));
				final SearchResultsAdapter adapter= new SearchResultsAdapter(SearchActivity.this.getBaseContext(),R.layout.monitor_list_layout,arraylist);
				search_Result_list.setEmptyView(emptyview);
				search_Result_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();

			}else 
			{
				try {
					bar.setVisibility(View.GONE);
					// When response-code is "4037" no rows are parsed, so the list stays empty and
					// shows the search empty-view text; a missing key throws and ends in the catch
					// below.
					if(!result.getString("response-code").equals("4037"))
					{							
							JSONArray rows=jsonUtil.parseresponse(result);					
							int rowsize=rows.length();
							for(int i=0; i<rowsize;i++)
							{
								JSONObject e = rows.getJSONObject(i);
								arraylist.add(e);
							}
					}
					
						final SearchResultsAdapter adapter= new SearchResultsAdapter(SearchActivity.this.getBaseContext(),R.layout.monitor_list_layout,arraylist);
						// Clears any no-network icon left on the shared empty view by an earlier
						// offline search.
						emptyview.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);	
						emptyview.setText(getResources().getString(R.string.search_empty_view));
						search_Result_list.setEmptyView(emptyview);
						search_Result_list.setAdapter(adapter);
						search_Result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								if(apmUtil.checkNetworkConnection()){
									// Rows tagged with search type "HAI" open DisplayGroupDetails
									// with the "id" extra; all other types open
									// DisplayMonitorDetails with "Mid", and both pass "name".
									if ((view.getTag(R.id.search_type).toString()).equals("HAI")) 
									{
										String gid=view.getTag(R.id.search_id).toString();	
										String gname = view.getTag(R.id.gname).toString();
							    		   		Intent intent = new Intent();
							    		   		intent.putExtra("id",gid);
							    		   		intent.putExtra("name", gname);
							    		   		intent.setClass(SearchActivity.this.getBaseContext(), DisplayGroupDetails.class);
							    		   		startActivity(intent);
									}else
									{
										String mid=view.getTag(R.id.search_id).toString();
										String mname = view.getTag(R.id.gname).toString();
										Intent intent = new Intent();
							    		   		intent.putExtra("Mid",mid);
							    		   		intent.putExtra("name", mname);
							    		   		intent.setClass(SearchActivity.this.getBaseContext(), DisplayMonitorDetails.class);
							    		   		startActivity(intent);
									}
								}else
								{
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
								}
							}
												
					         });	
						adapter.notifyDataSetChanged();
					
				}
				catch (Exception e) {
					e.printStackTrace();
					// On any exception the list is reset to an empty adapter with the plain
					// empty-view text, then the generic connection-error dialog is shown.
					emptyview.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
					emptyview.setText(getResources().getString(R.string.search_empty_view));
					search_Result_list.setAdapter(new SearchResultsAdapter(SearchActivity.this.getBaseContext(),R.layout.monitor_list_layout,new ArrayList<JSONObject>()));
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
				}
			}
		}
	}
}
