/*
 * Shows the utilization of a category on three pager pages, CPU, memory and disk, each a list of
 * rows. It follows the same pattern as the graph pager: views are pre-inflated and reused, and a
 * Boolean tag marks a page as loaded. instantiateItem triggers a DashDetailsTask for an unloaded
 * page. The task fetches JSON by position, reads its statistics data array and shows it through
 * UtilizationListAdapter. Tapping a row opens DeviceDetailsFragmentV11 for the device name held at
 * index 1 of that row's array.
 */
package com.calvodex.opm.android.adapters;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.DashDetails;
import com.calvodex.opm.android.fragments.DeviceDetailsFragmentV11;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilizationAdapter extends PagerAdapter {
	String[] pageTitle = null;
	ArrayList<View> viewList = new ArrayList<>();
	OPMUtil opmUtil = OPMUtil.INSTANCE;
	String category = null;
	DashDetails context;
	public UtilizationAdapter(DashDetails cxt, String category) { 
		this.context = cxt;
		this.category = category;

		pageTitle = context.getResources().getStringArray(R.array.util_array);

		initializeViews();
	}
	private void initializeViews() {

		LayoutInflater inflater = LayoutInflater.from(context.getActivity());

		for(int i =0; i<getCount(); i++) {

			View view = inflater.inflate(R.layout.layout_dash_details_items, null);
			view.setTag(false);
			viewList.add(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return pageTitle[position];
	}
	/**
	 * The category comes in as a parameter; instantiateItem passes the adapter's own category
	 * field.
	 */
	public void onPageSelected(int position, String category) {

		View view = viewList.get(position); 

		boolean tagVal = (boolean) view.getTag();

		if(!tagVal) {

			// With no network the page shows no_data_found, since this setEmptyView always uses
			// that text, and the tag stays false for a retry.
			if (!opmUtil.checkNetworkConnection()) {
				UIUtil.INSTANCES.showToastError(context.getActivity(), getString(R.string.no_network));
				ListView listView = view.findViewById(R.id.utilization_list);
				setEmptyView(view,listView);
				return;
			}

			OPMUtil.executeAsyncTask(new DashDetailsTask(category, view,position), new Void[0]);
		}
	}
	@Override
	public void destroyItem(View parent, int position, Object object) {
		((ViewPager)parent).removeView((View)object);
	}
	@Override
	public Object instantiateItem(View parent, int position) {

		View view = viewList.get(position);  

		onPageSelected(position, category); 

		((ViewPager)parent).addView(view, 0);
		return view;
	}

	public class DashDetailsTask extends AsyncTask<Void, Void, String> {

		String category = null;
		View parentView = null;
		int position =0;
		ListView utilListView = null;
		WeakReference<Fragment> weakReference = null;
		ResponseFailureException exception  =null;
		View emptyView = null, loadingView = null;

		public DashDetailsTask(String category, View view, int position) {

			this.category = category;
			this.parentView = view;
			this.position = position;
			utilListView = parentView.findViewById(R.id.utilization_list);
			loadingView = parentView.findViewById(R.id.pageLoadingView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The reference is taken on the UI thread, so onPostExecute can tell whether the
			// fragment is still present before touching views.
			weakReference = new WeakReference<>((Fragment)context);
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... voids) {

			String response = null;

			try {

				response = getResponse();

			} catch (ResponseFailureException e) {
				exception = e;
			}catch(Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);

			if(weakReference.get() != null)
				if(context.isAdded()) {

					loadingView.setVisibility(View.GONE);

				if(exception != null) {

					setEmptyView(parentView, utilListView);
					opmUtil.handleException(exception.getTitle(),exception.getMessage());
					return ;
				}

				// The activity is needed to build the list adapter, so a detached activity or a
				// null response stops here.
				if(context.getActivity() == null || response==null)
					return;

				parseDetails(response);
				// parseDetails handles its own errors, so the tag is set true for any non-null
				// response, including one that showed the message or error empty view.
				parentView.setTag(true);
			}
		}

		private String getResponse() throws ResponseFailureException {

			String result = null;

			// Position 0 fetches CPU, 1 memory and 2 disk. Any other position would return null,
			// but getCount is 3.
			switch (position) {
			case 0:

				result = opmUtil.getCPUUtilization(category);
				break;
			case 1:
				result = opmUtil.getMemoryUtilization(category);
				break;
			case 2:
				result = opmUtil.getDiskUtilization(category);
				break;
			}
			return result;
		}

		private void parseDetails(String response) {

			if(response== null)  {

				setEmptyView(parentView, utilListView);
				return;
			}
			try {
				JSONObject summary = new JSONObject(response);

				// A "message" field is treated as no data. The empty view is made visible directly
				// rather than registered with the list.
				if(summary.has("message")) {

					View emptyView = parentView.findViewById(R.id.emptyView);
					emptyView.setVisibility(View.VISIBLE);

					TextView messageText = emptyView.findViewById(R.id.emptyMessage);
					messageText.setText(getString(R.string.no_data_found));

					return;
				}

				JSONObject statsObj = summary.getJSONObject(getString(R.string.key_utilz_Statistics));

				JSONArray dataArray = statsObj.getJSONArray(getString(R.string.key_utilz_Data));

				setUtilAdapter(dataArray,getString(R.string.cpu_utilization));

			} catch (JSONException e) {
				e.printStackTrace();
				setEmptyView(parentView, utilListView);
			}

		}

		private void setUtilAdapter(JSONArray dataArray, String title) throws JSONException {

			ArrayList<JSONArray> arrayList = new ArrayList<>();

			int length = dataArray.length();

			// Every element must itself be an array; otherwise getJSONArray throws, and
			// parseDetails catches it and shows the empty view.
			for (int i = 0; i < length; i++) {

				JSONArray values = dataArray.getJSONArray(i);

				arrayList.add(values);
			}

			UtilizationListAdapter adapter = new UtilizationListAdapter(context.getActivity(), 0,context.getActivity(), arrayList);

			utilListView.setAdapter(adapter);

			utilListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View arg1, int clickedPosition, long arg3) {

					// Each list item is the row's JSONArray. If index 1 is missing, deviceName
					// stays null and navigation still happens.
					JSONArray array = (JSONArray) parentView.getItemAtPosition(clickedPosition);
					String deviceName = null;
					try {

						deviceName = array.getString(1);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					Bundle bundle = new Bundle();
					bundle.putString(getString(R.string.key_dev_devicename), deviceName);
					// The bundle carries the device name and an ack_message flag of false for the
					// details fragment.
					bundle.putBoolean(getString(R.string.key_ack_message), false);

					DeviceDetailsFragmentV11 details = new DeviceDetailsFragmentV11();
					details.setActionBarListener(context.getActionBarListner());
					details.setArguments(bundle);
					context.switchContentFragment(details);
				}
			});
		}
	}

	/**
	 * Always shows no_data_found. The view becomes visible only through the ListView's empty-view
	 * handling, when the list has no items.
	 */
	private void setEmptyView(View parentView,ListView listView) {
		View emptyView = parentView.findViewById(R.id.emptyView);
		TextView empty = emptyView.findViewById(R.id.emptyMessage);
		empty.setText(getString(R.string.no_data_found));
		listView.setEmptyView(emptyView);
		empty.setTextColor(context.getResources().getColor(R.color.list_item_sub));
	}
	private String getString(int res) {

		return context.getString(res);
	}
	@Override
	public int getCount() {
		// util_array must supply at least three titles, since getPageTitle indexes it directly.
		return 3;
	}
}
