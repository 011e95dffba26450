/*
 * A ViewPager adapter with four fixed pages of availability data for one device, titled from a
 * string array. All page views are inflated up front and tagged false; when a page is
 * instantiated, onPageSelected starts a GraphDataTask unless the tag is true, which happens only
 * after a page has parsed successfully. The task fetches data in the background for the period
 * matching the page index, then groups the "up" values by timestamp, averages each group and gives
 * the rows to AvailGraphAdapter on the page's ListView. Failures show an empty view with a message
 * instead.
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
import com.calvodex.opm.android.fragments.AvailabilityBottomSheetFragment;
import com.calvodex.opm.android.utils.OPMUtil;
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

public class GraphDataAdapter extends PagerAdapter {

    /**
     * getPageTitle indexes this array by position, so it needs at least getCount() entries.
     */
    String[] pageTitle = null;

    /**
     * One view per page, reused across instantiateItem and destroyItem, so loaded content survives
     * when the pager removes a page.
     */
    ArrayList<View> viewList = new ArrayList<View>();
    String deviceName,probeApiKey,probeUrl;

    /**
     * The hosting fragment supplies resources, its activity and the isAdded check made after
     * loading.
     */
    AvailabilityBottomSheetFragment context;

    OPMUtil opmUtil = OPMUtil.INSTANCE;

    public GraphDataAdapter(AvailabilityBottomSheetFragment context,String deviceName,String key,String url) {
        this.probeApiKey=key;
        this.probeUrl=url;
        this.context = context;
        this.deviceName = deviceName;
        // The titles are read before initViews runs; initViews uses getCount, so it always
        // inflates four views.
        pageTitle = context.getResources().getStringArray(R.array.time_array);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context.getActivity());
        for (int i = 0; i < getCount(); i++) {
            View convertView = inflater.inflate(R.layout.layout_graph_data, null);
            // Tag false marks a page as not loaded yet; onPageSelected reads it as a Boolean.
            convertView.setTag(false);
            viewList.add(convertView);
        }
    }
    @Override
    public Object instantiateItem(View container, int position) {
        View itemView = viewList.get(position);
        // Loading starts whenever the pager builds the page, so a page that failed before tries
        // again the next time it is instantiated.
        onPageSelected(position);
        ((ViewPager) container).addView(itemView, 0);
        return itemView;
    }

    public void onPageSelected(int pageNumber) {
        View currentPage = viewList.get(pageNumber);
        if (!((Boolean) currentPage.getTag())) {
            // With no network no task starts and the tag stays false, so the page retries later.
            if (!opmUtil.checkNetworkConnection()) {
                UIUtil.INSTANCES.showToastError(context.getActivity(), getString(R.string.no_network));
                setEmptyView(currentPage, R.string.no_network);
                return;
            }
            GraphDataTask graphDataTask = new GraphDataTask(currentPage, pageNumber);
            OPMUtil.executeAsyncTask(graphDataTask);
        }
    }

    public class GraphDataTask extends AsyncTask<Void, Void, String> {

        View parentView = null, loadingView = null;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        ArrayList<Double> shortedKeys = null;
        ArrayList<Double> shortedValue = null;
        int position = -1;

        public GraphDataTask(View parentView, int position) {
            this.parentView = parentView;
            this.loadingView = parentView.findViewById(R.id.pageLoadingView);
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            // Created on the UI thread before the background work; onPostExecute uses it, together
            // with isAdded, to leave the views alone once the fragment has gone.
            weakReference = new WeakReference<Fragment>(context);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // A ResponseFailureException is kept for onPostExecute; any other exception only
                // leads to a null result.
                String availabilityData = opmUtil.getAvailablityGraphData(deviceName, getPeriod(),probeApiKey,probeUrl);
                return availabilityData;
            } catch (ResponseFailureException e) {
                this.exception = e;
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (weakReference.get() != null && context.isAdded()) {
                loadingView.setVisibility(View.GONE);
                if (exception != null) {
                    int messageId = R.string.no_data_found;
                    // A server failure shows "no data" unless the network has dropped since the
                    // task started.
                    if (!opmUtil.checkNetworkConnection()) {
                        messageId = R.string.no_network;
                    }
                    setEmptyView(parentView, messageId);
                    return;
                }
                if (response == null) {
                    setEmptyView(parentView, R.string.no_data_found);
                } else {
                    try {
                        parseGraphData(response);
                        // Set only after a successful parse, which stops later instantiations from
                        // loading again; after a ParseException the tag is left as it was.
                        parentView.setTag(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        parentView.setTag(false);
                        setEmptyView(parentView, R.string.no_data_found);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        setEmptyView(parentView, R.string.no_data_found);
                    }
                }
            }
        }

        private String getPeriod() {
            String period = null;
            // Pages 0 to 3 map to period names; any other position would pass null.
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
            if (response == null) {
                return;
            }
            JSONObject responseObject = new JSONObject(response);
            JSONObject availData = responseObject.getJSONObject(getString(R.string.key_graph_availData));
            Iterator<String> dateKey = availData.keys();
            Properties availMap = new Properties();
            while (dateKey.hasNext()) {
                String datePattern = dateKey.next();
                // Skips entries whose key is the literal text "null".
                if (datePattern == null || (datePattern != null && datePattern.equals("null"))) {
                    continue;
                }
                JSONObject availDatas = availData.getJSONObject(datePattern);
                long dateTimeMillies = 0;
                // Pages 0 and 1 keep the full timestamp, so each entry gets its own bucket; pages
                // 2 and 3 keep only the date, so entries from the same day at different times
                // share one bucket.
                if (position == 0 || position == 1) {
                    dateTimeMillies = getMilliSeconds(datePattern, "yyyy-MM-dd HH:mm:ss");
                } else {
                    String tempData[] = datePattern.split("\\s+");
                    // Splits on whitespace; the first token is the date part.
                    dateTimeMillies = getMilliSeconds(tempData[0], "yyyy-MM-dd");
                }
                String availValue = availDatas.getString(getString(R.string.key_grapg_up));
                ArrayList<String> tempAvailValue = null;
                // Properties is used as a map from Long millisecond keys to lists of raw "up"
                // strings; the boxed Long keys compare by value.
                if (availMap.containsKey(dateTimeMillies)) {
                    tempAvailValue = (ArrayList<String>) availMap.get(dateTimeMillies);
                } else {
                    tempAvailValue = new ArrayList<>();
                }
                tempAvailValue.add(availValue);
                availMap.put(dateTimeMillies, tempAvailValue);
            }
            // No usable keys means the page shows the empty view instead of a list.
            if (availMap.size() > 0) {
                ArrayList<Long> keys = shortKeys(availMap);
                setGraphView(keys, availMap);
            } else {
                setEmptyView(parentView, R.string.no_data_found);
            }
        }

        /**
         * Parses in the US locale and the default time zone; a java.text.ParseException goes up to
         * onPostExecute, which shows the empty view.
         */
        private long getMilliSeconds(String dateTime, String pattern) throws ParseException {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
            long dateTimeInMillis = 0;
            try {
                Date dt = simpleDateFormat.parse(dateTime);
                dateTimeInMillis = dt.getTime();
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }
            return dateTimeInMillis;
        }

        /**
         * Collects the Long keys and sorts them ascending, so the graph rows appear in time order.
         */
        private ArrayList<Long> shortKeys(Properties properties) {
            Enumeration<Object> keys = properties.keys();
            ArrayList<Long> shortKeys = new ArrayList<>();
            while (keys.hasMoreElements()) {
                shortKeys.add((Long) keys.nextElement());
            }
            Collections.sort(shortKeys);
            return shortKeys;
        }

        /**
         * The list is never empty, because each bucket is created holding one value; "100" and
         * "50" give 75.0.
         */
        private double getAveragePercentage(ArrayList<String> dataList) {
            double up = 0;
            for (int i = 0, size = dataList.size(); i < size; i++) {
                up += Double.parseDouble(dataList.get(i));
            }
            return (up / dataList.size());
        }

        private void setGraphView(ArrayList<Long> keys, Properties availMap) throws JSONException {
            ArrayList<JSONObject> availDataList = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                JSONObject dataObj = new JSONObject();
                long key = keys.get(i);
                // Each row is a one-entry object mapping the formatted label to the average, cut
                // to an int, so 99.9 becomes 99.
                dataObj.put(getDateValue(key), (int) getAveragePercentage((ArrayList<String>) availMap.get(key)));
                availDataList.add(dataObj);
            }
            AvailGraphAdapter availGraphAdapter = new AvailGraphAdapter(context.getActivity(), 0, availDataList,context,position);
            ListView listView = (ListView) parentView.findViewById(R.id.graph_list_view);
            listView.setAdapter(availGraphAdapter);
        }

        private String getDateValue(long keys) {
            Date date = new Date(keys);
            // Month and day is used for page 3 and any other position; pages 0 and 1 use
            // hour:minute and page 2 the short weekday name.
            String simpleDatePattern = "MMMM d";
            switch (position) {
                case 0:
                case 1:
                    simpleDatePattern = "HH:mm";
                    break;
                case 2:
                    simpleDatePattern = "EEE";
                    break;
            }
            // The language's display name is matched in English or native script to pick Chinese,
            // Japanese or US month and weekday names.
            String lang = Locale.getDefault().getDisplayLanguage().toString();
            SimpleDateFormat dateFormat = null;
            if (lang.contains("zh") || lang.contains("中文")) {
                dateFormat = new SimpleDateFormat(simpleDatePattern, Locale.CHINESE);
            } else if (lang.contains("ja") || lang.contains("日本語")) {
                dateFormat = new SimpleDateFormat(simpleDatePattern, Locale.JAPANESE);
            } else {
                dateFormat = new SimpleDateFormat(simpleDatePattern, Locale.US);
            }
            return dateFormat.format(date);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is identified by its own view, which instantiateItem returns as the key.
        return view.equals(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitle[position];
    }

    @Override
    public int getCount() {
        // Fixed at four, matching cases 0 to 3 of getPeriod and the views built by initViews.
        return 4;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Sets the message, hides the emptyView's content text and registers emptyView with the
     * ListView, which shows it while the list has no items.
     */
    private void setEmptyView(View rootView, int messageResId) {
        ListView listView = (ListView) rootView.findViewById(R.id.graph_list_view);
        View emptyView = rootView.findViewById(R.id.emptyView);
        TextView message = (TextView) rootView.findViewById(R.id.emptyMessage);
        message.setText(getString(messageResId));
        TextView viewMore = (TextView) emptyView.findViewById(R.id.content);
        message.setTextColor(context.getResources().getColor(R.color.list_item_sub));
        viewMore.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Pages 0 and 1 get the time text; every other position gets the day text.
     */
    private String getPeriodText(int pos) {
        String period = getString(R.string.day_text);
        switch (pos) {
            case 0:
            case 1:
                period = getString(R.string.time_text);
                break;
            case 2:
            case 3:
                break;
            default:
                break;
        }
        return period;
    }
}
