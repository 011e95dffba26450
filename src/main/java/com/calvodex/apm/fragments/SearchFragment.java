/*
 * Runs a monitor search screen: the options menu adds a search box, and submitting a query hides
 * the keyboard and starts a background task that fetches results. When the task finishes it fills
 * the result list, or shows a dialog or an offline message in the list's empty view. Tapping a
 * result opens group details or monitor details, depending on the row's type tag. The typed text
 * is kept in queryText, so the box is refilled when the menu is rebuilt. The ViewPager callbacks
 * do nothing.
 */
package com.calvodex.apm.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.apm.R;
import com.calvodex.apm.activities.DisplayGroupDetails;
import com.calvodex.apm.activities.DisplayMonitorDetails;
import com.calvodex.apm.activities.NavigationDrawerBase;
import com.calvodex.apm.adapters.InfrastructureAdapter;
import com.calvodex.apm.adapters.SearchResultsAdapter;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.CursorUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements ViewPager.OnPageChangeListener {


	ProgressBar bar;
	NavigationDrawerBase context;
	ListView listViewtype, search_Result_list;
	TextView emptyview;
	int pull = 0;
	SearchView searchView;
	MenuItem searchItem;
	/**
	 * Set on every keystroke by onQueryTextChange and read back in onCreateOptionsMenu, so the
	 * last typed text survives a menu rebuild.
	 */
	String queryText = "";
	InfrastructureAdapter dataAdapter2 = null;
	AppDelegate appIns = AppDelegate.appdelegateinstance;
	APIUtil apiUtil = APIUtil.INSTANCE;
	APMUtil apmUtil = APMUtil.INSTANCE;
	Cursor infrastructure_cursor = null;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	CursorUtil cursorUtil = CursorUtil.INSTANCE;
	SearchMonitorTask task = new SearchMonitorTask();
	int click = 1;
	int selected = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a NavigationDrawerBase, or this cast throws
		// ClassCastException; the reference is used later for dialogs, intents and system
		// services.
		context = (NavigationDrawerBase) getActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The progress bar, list and empty view found here are used by SearchMonitorTask, so a
		// search only works once this view has been created.
		View view = inflater.inflate(R.layout.search_list_layout, container, false);
		bar = (ProgressBar) view.findViewById(R.id.progressBar);
		search_Result_list = (ListView) view.findViewById(R.id.search_results_list);
		emptyview = (TextView) view.findViewById(R.id.empty_View);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main1, menu);
		searchItem = menu.findItem(R.id.action_search1);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getResources().getString(R.string.searchmonitor));
		// Restores the text kept in queryText when the menu is rebuilt. Passing false leaves it
		// unsubmitted, so no search runs.
		if(!queryText.equals("")){
			searchView.setQuery(queryText, false);
		}
		if (searchView != null) {
			searchView.setIconifiedByDefault(false);
			searchView.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open so the user can type into the expanded search box
			// straight away.
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// Only stores the text; no search runs until the query is submitted.
				queryText = newText;
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the window token of the currently focused view, so a view must have focus
				// here or getCurrentFocus returns null.
				inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
				// A fresh task is made on each submit because an AsyncTask instance can be
				// executed only once.
				SearchMonitorTask task = new SearchMonitorTask();
				task.execute(query);
				return true;
			}
		};
		searchView.setOnQueryTextListener(textListener);
	}

	/**
	 * Fetches results off the main thread and reports one of three outcomes to onPostExecute: ch
	 * set to 1 when offline, excep holding a failure message, or a JSON response.
	 */
	private class SearchMonitorTask extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Both the offline case and a failed request return null, so this flag is what tells them
		 * apart.
		 */
		int ch = 0;
		/**
		 * Stays empty unless getSearchResults throws ResponseFailureException, and is then shown
		 * as the dialog text.
		 */
		String excep = "";

		@Override
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			if(apmUtil.checkNetworkConnection()) {
				try {
					// args[0] is the submitted query, so the task must be executed with at least
					// one argument.
					return apmUtil.getSearchResults(args[0]);
				} catch (ResponseFailureException e) {
					excep = e.getMessage();
					return null;
				}
			}else{
				ch = 1;
				return null;
			}
		}


		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			// A result that arrives after the user has left the screen is not displayed.
			if (!isAdded()) {
				return;
			}
			ArrayList<JSONObject> results = new ArrayList<JSONObject>();
			// The request failed while online: the dialog shows the exception message if one was
			// caught, otherwise the generic connection text, and the list is left unchanged.
			if(jsonObject == null && ch !=1) {
				if(!excep.equals("")){
					apmUtil.showdialog(excep,context);
				}else {
					String excep = getResources().getString(R.string.connectexcep);
					apmUtil.showdialog(excep,context);
				}
				bar.setVisibility(View.GONE);
			}else if(jsonObject == null && ch == 1){
				bar.setVisibility(View.GONE);
					Drawable top = context.getBaseContext().getResources().getDrawable(R.drawable.ic_no_network);
				emptyview.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
				emptyview.setText(getResources().getString(R.string.no_network));
				SearchResultsAdapter adapter = new SearchResultsAdapter(context.getBaseContext(),R.layout.monitor_list_layout,results);
				search_Result_list.setEmptyView(emptyview);
				search_Result_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				try {
					bar.setVisibility(View.GONE);
					// For response code 4037 the array is not parsed, so results stays empty and
					// the list shows the empty search text. A missing "response-code" key throws
					// and is handled by the catch below.
					if(!jsonObject.getString("response-code").equals("4037")) {
						JSONArray jsonarray = jsonUtil.parseresponse(jsonObject);
						int l = jsonarray.length();
						for (int i = 0; i < l; i++) {
							results.add(jsonarray.getJSONObject(i));
						}
					}
					SearchResultsAdapter adapter = new SearchResultsAdapter(context,R.layout.monitor_list_layout,results);
					// Clears the no-network icon that an earlier offline search may have left on
					// the empty view.
					emptyview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					emptyview.setText(getResources().getString(R.string.search_empty_view));
					search_Result_list.setEmptyView(emptyview);
					search_Result_list.setAdapter(adapter);
					search_Result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Connectivity is checked again at tap time, because the list can stay
							// on screen after the network is lost.
							if(apmUtil.checkNetworkConnection()) {
								// Each row view must carry these three tags, or toString throws a
								// NullPointerException.
								String searchId = view.getTag(R.id.search_id).toString();
								String type = view.getTag(R.id.search_type).toString();
								String name = view.getTag(R.id.gname).toString();
								// Type "HAI" opens group details with the id under "id"; any other
								// type opens monitor details under "Mid".
								if (type.equals("HAI")) {
									Intent goto_groupscreen = new Intent();
									goto_groupscreen.putExtra("id", searchId);
									goto_groupscreen.putExtra("name", name);
									goto_groupscreen.setClass(context, DisplayGroupDetails.class);
									startActivity(goto_groupscreen);
								} else {
									Intent goto_monitorscreen = new Intent();
									goto_monitorscreen.putExtra("Mid", searchId);
									goto_monitorscreen.putExtra("name", name);
									goto_monitorscreen.setClass(context, DisplayMonitorDetails.class);
									startActivity(goto_monitorscreen);
								}
							}else{
								Toast.makeText(context,getResources().getString(R.string.no_network),Toast.LENGTH_SHORT).show();
							}
						}
					});

					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					emptyview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					emptyview.setText(getResources().getString(R.string.search_empty_view));
					search_Result_list.setAdapter(new SearchResultsAdapter(context,R.layout.monitor_list_layout,new ArrayList<JSONObject>()));
					apmUtil.showdialog(getResources().getString(R.string.connectexcep),context);
				}
			}

		}

	}
	/**
	 * Required by ViewPager.OnPageChangeListener; page scrolling and selection do nothing here.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
