/*
 * Shows a device's availability data on four pager pages, one per time period, each holding a list
 * of averaged percentages. All page views are inflated once and reused. Each view's Boolean tag
 * records whether its data has loaded. instantiateItem calls onPageSelected, which starts a
 * GraphDataTask for an unloaded page when the network is up. The task fetches JSON for the page's
 * period and groups the values by parsed timestamp. It then sorts the timestamps, averages each
 * group and hands one labelled row per timestamp to AvailGraphAdapterV11.
 */
package com.calvodex.opm.android.adapters;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.DeviceDetailsFragmentV11;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphDataAdapterV11 extends PagerAdapter {
	/**
	 * getPageTitle indexes this array directly, so time_array needs at least getCount() entries.
	 */
	String[] pageTitle = null;
	/**
	 * Holds one view per page for the adapter's lifetime. destroyItem only detaches a view, so
	 * loaded content survives paging away and back.
	 */
	ArrayList<View> viewList = new ArrayList<>();
	OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;
	String deviceName;
	DeviceDetailsFragmentV11 context;
	public GraphDataAdapterV11(DeviceDetailsFragmentV11 context, String deviceName) {
		this.context = context;
		this.deviceName = deviceName;
		pageTitle = context.getResources().getStringArray(R.array.time_array);
		initViews();
	}
	private void initViews() {

		LayoutInflater inflater =  LayoutInflater.from(context.getActivity());

		for(int i =0; i<getCount(); i++) {

			View view = inflater.inflate(R.layout.layout_graph_data_v11, null);
			// False means not loaded yet. onPageSelected casts the tag to boolean, so every view
			// must carry a Boolean tag before it is first shown.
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

	@Override
	public void destroyItem(View parent, int position, Object object) {
		((ViewPager)parent).removeView((View)object);
	}
	@Override
	public Object instantiateItem(View parent, int position) {

		View view = viewList.get(position);  

		// Loading starts before the view is attached. A page whose tag is already true is skipped,
		// so it is not fetched again.
		onPageSelected(position);

		((ViewPager)parent).addView(view, 0);
		return view;
	}
	public void onPageSelected(int position) {

		View view = viewList.get(position);

		boolean tag = (boolean) view.getTag();

		if(!tag) {

			// With no network the page shows the no_network message and its tag stays false, so
			// the next instantiation tries again.
			if (!opmUtil.checkNetworkConnection()) {
				UIUtil.INSTANCES.showToastError(context.getActivity(), getString(R.string.no_network));
				setEmptyView(view,R.string.no_network);
				return;
			}

			opmUtil.executeAsyncTask(new GraphDataTask(view, position), new Void[0]);
		}
	}
	public class GraphDataTask extends AsyncTask<Void, Void, String> {
		View parentView, loadingView = null;
		WeakReference<Fragment> weakReference = null;
		ResponseFailureException exception  =null;
		int position = 0;
		ArrayList<Double> shortedKeys = null, shortedValue = null;
		public GraphDataTask(View view, int position) {
			parentView = view;
			loadingView = parentView.findViewById(R.id.pageLoadingView);
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			loadingView.setVisibility(View.VISIBLE);
			// Taken on the UI thread before the work starts. onPostExecute checks both this
			// reference and isAdded, so the views are not touched after the fragment has left.
			weakReference = new WeakReference<>((Fragment)context);
		}

		@Override
		protected String doInBackground(Void... voids) {

			String response = null;
			try {
				// Runs off the UI thread. A ResponseFailureException is kept for onPostExecute;
				// any other exception just leaves the response null.
				response = opmUtil.getAvailablityGraphData(deviceName, getPeriod());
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


				if(exception!= null) {

					opmUtil.handleException(exception.getTitle(),exception.getMessage());

					int message = R.string.no_data_found;

					if(!opmUtil.checkNetworkConnection()) {

						message = R.string.no_network;
					}

					setEmptyView(parentView, message);
					return;
				}

				// A null response with no recorded exception shows nothing beyond hiding the
				// loading view, and the tag stays false for a retry.
				if(response == null )
					return;

				try {
					parseGraphData(response);
					// The tag turns true only after a full parse. A JSONException resets it to
					// false so the page reloads; a ParseException leaves it as it was.
					parentView.setTag(true);
				} catch (JSONException e) {
					e.printStackTrace();
					parentView.setTag(false);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		private String getPeriod() {

			String period = null;

			// Page 0 maps to TODAY, 1 to YESTERDAY, 2 to LAST_7_DAYS and 3 to LAST_30_DAYS.
			// getCount is 4, so no other position reaches here.
			switch (position) {
			case 0:
				period = "TODAY";
				break;
			case 1:
				period = "YESTERDAY";
				break;
			case 2: 
				period = "LAST_7_DAYS";
				break;
			case 3: 
				period = "LAST_30_DAYS";
				break;
			}
			
			return period;
		}
		private void parseGraphData(String response) throws JSONException, ParseException {

			if(response == null)
				return;

			JSONObject mainObject = new JSONObject(response);

			JSONObject availObj = mainObject.getJSONObject(getString(R.string.key_graph_availData));

			Iterator<String> keys = availObj.keys();
			String key;

			Properties properties = new Properties();
			ArrayList<String> values = null;

			long milliSeconds = 0;
			while(keys.hasNext()) {

				key = keys.next();

				JSONObject object = availObj.getJSONObject(key);


				String simpleDateFormat= "yyyy-MM-dd";

				// Pages 0 and 1 parse full date-time keys. Pages 2 and 3 keep only the text before
				// the first whitespace, so every entry of one day parses to the same millisecond
				// key and is grouped with the others.
				switch (position) {

				case 0:
				case 1:
					simpleDateFormat = "yyyy-MM-dd HH:mm:ss";
					break;

				default:
					String separators = "\\s+";
					String[] strings = key.split(separators);
					key = strings[0];
					break;
				}

				milliSeconds = getMilliSeconds(key,simpleDateFormat);

				String s = object.getString(getString(R.string.key_grapg_up));

				// Keys are boxed Long milliseconds, and every list is created holding one value.
				// Duplicate timestamps accumulate: two entries with 100 and 50 on one day give the
				// list [100, 50], later averaged to 75.
				if(properties.containsKey(milliSeconds)) {

					values = (ArrayList<String>) properties.get(milliSeconds);
				}else {

					values = new ArrayList<>();
				}
				values.add(s);
				properties.put(milliSeconds, values);

			}

			// An availability object with no entries shows no_data_found instead of a list.
			if(properties.size()>0)
				setGraphView(shortKeys(properties),properties);
			else
				setEmptyView(parentView, R.string.no_data_found);
		}
		private long getMilliSeconds(String time, String simpleDateFormat) throws ParseException {

			// A literal "null" key shows the empty message and maps to 0, so all such entries
			// group under millisecond 0.
			if(time.equals("null")) {
				setEmptyView(parentView, R.string.no_data_found);
				return 0;
			}
			SimpleDateFormat format = new SimpleDateFormat(simpleDateFormat, Locale.US);
			try {
				return format.parse(time).getTime();
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			return 0;
		}
		/**
		 * Sorting the Long keys ascending puts the rows in time order, since Properties enumerates
		 * keys in no set order.
		 */
		private ArrayList<Long> shortKeys(Properties properties) {

			Enumeration<Object> keysEnumeration =properties.keys();

			ArrayList<Long> shortedkeys = new ArrayList<>();

			while(keysEnumeration.hasMoreElements()) {

				shortedkeys.add((long) keysEnumeration.nextElement());

			}
			Collections.sort(shortedkeys);

			return shortedkeys;
		}
		/**
		 * Each value is parsed as a double. The list is never empty because parseGraphData adds a
		 * value whenever it creates one.
		 */
		private double getAveragePercentage(ArrayList<String> values) {

			double total = 0;

			int size = values.size();

			for (int i = 0; i < size; i++) {

				total += Double.parseDouble(values.get(i));
			}

			double avg = total / size;

			return avg;
		}

		private void setGraphView(ArrayList<Long> shorted, Properties properties) throws JSONException {

			ArrayList<JSONObject> objects = new ArrayList<>();
			JSONObject object;

			for (int i = 0; i < shorted.size(); i++) {

				object = new JSONObject();

				long millis = shorted.get(i).longValue();

				String key = getDateValue(millis);
				
				switch (position) {
				case 0:
				case 1:
					// The "h:m" label of pages 0 and 1 gets a trailing "0", so a time of 2:00
					// formats as 2:0 and becomes 2:00.
					key+="0";
					break;
				default:
					break;
				}

				ArrayList<String> values = (ArrayList<String>) properties.get(millis);

				// The cast truncates, so an average of 99.7 is shown as 99.
				int avg = (int) getAveragePercentage(values);

				// Each row is a one-entry object mapping the label to the integer average, added
				// in sorted time order.
				object.put(key, avg);

				objects.add(object);
			}

			AvailGraphAdapterV11 adapterV11 = new AvailGraphAdapterV11(context.getActivity(), 0, objects, context, position);

			ListView listView = parentView.findViewById(R.id.graph_list_view);

			listView.setAdapter(adapterV11);
		}

		private String getDateValue(long milliSeconds) {

			Date resultDate= new Date(milliSeconds);

			String pattern = "h:m";

			// Pages 0 and 1 label by hour and minute, page 2 by abbreviated weekday, page 3 by
			// month name and day.
			switch (position) {

			case 1:
			case 0:
				pattern = "h:m"; 
				break;
			case 2:
				pattern = "EEE";
				break;
			case 3:
				pattern = "MMMM d";
				break;
			default:
				pattern = null;
				break;
			}
			
			// The formatting locale is picked by matching the display-language name for Chinese or
			// Japanese; anything else formats with the US locale.
			String language = Locale.getDefault().getDisplayLanguage();
			
			if(language.contains("zh")||language.contains("中文")) {
				return new SimpleDateFormat(pattern,Locale.CHINESE).format(resultDate);
			}
			else if(language.contains("ja")||language.contains("日本語")) {
				return new SimpleDateFormat(pattern,Locale.JAPANESE).format(resultDate);
			}
			
			return new SimpleDateFormat(pattern,Locale.US).format(resultDate);
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
	/**
	 * Sets the message text and colour and registers the empty view with the list. ListView shows
	 * it only while the list has no adapter or its adapter is empty.
	 */
	private void setEmptyView(View parentView,int resId) {
		ListView listView = parentView.findViewById(R.id.graph_list_view);
		View emptyView = parentView.findViewById(R.id.emptyView);
		TextView empty = parentView.findViewById(R.id.emptyMessage);
		empty.setText(getString(resId));
		empty.setTextColor(context.getResources().getColor(R.color.list_item_sub));
		listView.setEmptyView(emptyView);
	}
	private String getString(int res) {

		return context.getString(res);
	}
	/**
	 * Pages 0 and 1 get time_text and all later pages get day_text.
	 */
	private String getPeriodText(int position) {
		String period = null;

		switch (position) {
		
		case 0:
		case 1:
			period = getString(R.string.time_text);
			break;
			
		default:
			period = getString(R.string.day_text);
			break;
		}

		return period;
	}

}
