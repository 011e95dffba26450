package com.calvodex.opm.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.ExpandableListAdapter;
import com.calvodex.opm.android.constants.Constants;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single-instance enum; width, topGraphareaArray and boolcolors are shared by every caller.
 */
public enum UIUtil {
	INSTANCES;
	int width = Resources.getSystem().getDisplayMetrics().widthPixels;
	ArrayList<double[]> topGraphareaArray = new ArrayList<double[]>();


    private View parseGridSLA(JSONObject dataobj, boolean isHorizontal,Context context ) {
		if (dataobj.has("chartData")) {
			if(dataobj.has("chartData")){
				try {
                    JSONArray seriesdata = dataobj.optJSONArray("chartData");/*Get ChartData Array*/
                    List<String> res = new ArrayList<String>();/*Series names*/
                    int size_series = seriesdata.length();/*ChartData Array Length*/
                    String[] series = new String[size_series];/*Declare Series name array*/
                    List<float[]> bar_data = new ArrayList<float[]>();/*Declare Bar_data list*/
                    List<float[]> bar_data_dup = new ArrayList<float[]>();
                    List<String> labels = new ArrayList<String>();/**Declare labels String(x-axis) array*/
                    List<Long> labels_time = new ArrayList<Long>();
                    List<JSONArray> list_array = new ArrayList<JSONArray>();/*Data array of each series*/
                    for(int i = 0 ;i<seriesdata.length();i++){
                        JSONObject obj =  seriesdata.optJSONObject(i);
                        /*Collect the series names and their data arrays*/
                        series[i] = obj.optString("seriesname");
						res.add(i,series[i]);
						list_array.add(obj.optJSONArray("data"));
                    }
					// An empty chartData array gives no chart.
					if(seriesdata.length() == 0){
						return null;
					}
					// Only the first series decides between the single-point and the time-series
					// layout.
					if(seriesdata.optJSONObject(0).has("data")){
						int chartDataLen = seriesdata.optJSONObject(0).optJSONArray("data").length();
						if (chartDataLen == 1) {
							/*Single data point per series: one label per series*/
							try {
								for (int i = 0; i < list_array.size(); i++) {
									labels.add(i, list_array.get(i).optJSONArray(0).optString(0));
								}
							} catch (Exception e) {
								for (int j = 0; j < list_array.get(0).length(); j++) {
									labels.add(j, list_array.get(j).optJSONArray(0).optString(0));
								}
							}

							for (int i = 0; i < list_array.size(); i++) {
								float[] graph_data = new float[seriesdata.length()];
								try{
									graph_data[0] = (float) list_array.get(i).getJSONArray(0).optDouble(1);
								}catch (Exception e){

								}
								bar_data.add(graph_data);
                                bar_data_dup.add(graph_data);
							}
						} else {
							/*Several data points: time labels taken from the first series*/
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
							try{
								for (int i = 0; i < list_array.get(0).length(); i++) {
									// Column 0 must be epoch milliseconds as a string; if any
									// entry fails to parse, labels is replaced by getTheLabels,
									// while labels_time keeps what was parsed before the failure.
									labels.add(i, simpleDateFormat.format(new Date(Long.valueOf(list_array.get(0).optJSONArray(i).optString(0)))));
									labels_time.add(i, Long.valueOf(list_array.get(0).optJSONArray(i).optString(0)));
								}
							}catch (Exception e){
								labels = getTheLabels(list_array);	//get it from multiple json arrays
							}
							// Called twice so that bar_data and bar_data_dup hold separate arrays;
							// in the single-point branch both lists share the same float arrays.
							bar_data = getBarValues(labels, list_array,labels_time, seriesdata);
                            bar_data_dup = getBarValues(labels, list_array,labels_time, seriesdata);
						}
						int[] litboltarraycolor = OPMUtil.INSTANCE.getChartColors(size_series);
						int[] nametempArray=new int[size_series];
						Arrays.fill(nametempArray, 1);
						// No bar rows means there is nothing to draw.
						if(bar_data.size()==0)return null;

						String xdataTitle="";
						String ydataTitle="";
						try{
							JSONArray xandytitle=dataobj.optJSONArray("xyTitles");
							if(xandytitle!=null){
								xdataTitle=xandytitle.getString(0);/*get X-Axis Title*/
								ydataTitle=xandytitle.getString(1);/*get y-Axis Title*/
							}
						}catch(Exception e){
						}

						// The two calls differ only in the orientation flag.
						if(isHorizontal){
							return CallStackedBar(bar_data,labels,series,litboltarraycolor,nametempArray,bar_data_dup,xdataTitle,context,true,ydataTitle,chartDataLen);
						}else{
							return CallStackedBar(bar_data,labels,series,litboltarraycolor,nametempArray,bar_data_dup,xdataTitle,context,false,ydataTitle,chartDataLen);
						}
					}else{
						return null;
					}
				} catch (Exception e) {
					return null;
				}
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

    /**
     * Any exception ends the loop, and the rows built so far are returned.
     */
    public List<float[]> getBarValues(List<String> labels,List<JSONArray> list_array,List<Long> labels_time, JSONArray seriesdata){
        List<float[]>  res = new ArrayList<float[]>();
        try{
            for(int i=0;i<labels.size();i++){
                String label = labels.get(i);
                long labelDate = 0;
                boolean containDate = false;
                // A label with ':' is an HH:mm label and is matched by the timestamp at the same
                // index in labels_time; any other label sets containDate and is matched as a
                // string on column 0.
                if (label.contains(":")){
                    labelDate = labels_time.get(i);
                }else{
                    containDate = true;
                }
                // One row per label, one slot per series; a series with no point at that label
                // keeps 0 there.
                float[] json_data = new float[seriesdata.length()];
                for(int k = 0;k<list_array.size();k++){
                    JSONArray  data = list_array.get(k);
                    JSONArray   temp_data = null;
                    for(int m = 0;m<data.length();m++) {
                        temp_data = data.optJSONArray(m);
                        if (temp_data != null) {
                            if (containDate) {
                                // Only the first point that matches a label is used, because of
                                // the break.
                                if (temp_data.getString(0).equals(label)) {
                                    json_data[k] = (float)temp_data.optDouble(1);
                                    break;
                                }
                            }else{
                                if(temp_data.getLong(0) == labelDate){
                                    json_data[k] = (float)temp_data.optDouble(1);
                                    break;
                                }
                            }
                        }
                    }
                }
                res.add(json_data);
            }
        }catch (Exception e){

        }
        return res;
    }

    /**
     * Unified method to get series labels.
     * Collects the distinct labels from a list of JSONArray holding the data of multiple series.
     */
    public List<String> getTheLabels(List<JSONArray> list_array){
        List<String> labels = new ArrayList<String>();
        JSONArray   temp_data = null;
        boolean isAlreadyAssigned = false;
        for(int i = 0;i<list_array.size();i++){
            temp_data = list_array.get(i);
            for(int j=0;j<temp_data.length();j++){
                String label = temp_data.optJSONArray(j).optString(0);
                for(int k = 0;k<labels.size();k++){ /*to ensure only first value for a label is added*/
                    if(labels.get(k).contains(label)){
                        isAlreadyAssigned = true;
                        break;
                    }
                }
                if(!isAlreadyAssigned){
                    labels.add(label);
                }
                isAlreadyAssigned = false;
            }
        }
        return  labels;
    }




	
	private View setGraphAreaChart(JSONArray topOut, Context context,boolean onLickEvent,String xdataTitle,String ydataTitle) throws ParseException {
		LinearLayout layout = new LinearLayout(context);
		int[] litboltarraycolor;
		ArrayList<double[]> value = new ArrayList<>(); /*Measured Value*/
		ArrayList<String> series = new ArrayList<>();/*Series name*/
		double[] xAxis = null; /*X-Axis array*/

		if(topOut!=null && topOut.length() != 0) {
			for (int i = 0; i < topOut.length(); i++) {
				JSONObject in = topOut.optJSONObject(i);/*Get JSONObject from ChartData Array*/
				if(in==null)continue;
				series.add(in.optString("seriesname"));/*Get series name and Add to List */
				JSONArray data = in.optJSONArray("data");
				if(data==null)continue; /*Get Second level data array from chart data*/
				// One series with an empty data array aborts the whole chart.
				if(data.length() == 0)return null;
				data = OPMUtil.INSTANCE.getChartDataAfterSorting(data);/*SortData*/
				JSONUtil.INSTANCE.parseTopIn(data, 0);
				// Only the last series' time stamps are kept as the shared x-axis.
				xAxis = JSONUtil.INSTANCE.parseTopIn(data, 0);// column 0 holds the time stamps (x-axis)
				// column 1 holds the values (y-axis)
				topGraphareaArray.add(i,JSONUtil.INSTANCE.parseTopIn(data, 1));
				value.add(i,JSONUtil.INSTANCE.parseTopIn(data, 1));
			}
			// Every flag is set to 1 here, so the filter below passes every series through.
			boolcolors = new int[series.size()];/*All series visible*/

			for (int i = 0; i < series.size(); i++) {
				boolcolors[i] = 1;
			}
			int[] temp = new int[series.size()];

			// Repeat the color palette when there are more series than colors
			if (series.size() > Constants.COLORS_ARRAY.length){
                int offset = 0;
                int m = series.size();
                while (m >0){
                    if(m > Constants.COLORS_ARRAY.length){
                        System.arraycopy(Constants.COLORS_ARRAY, 0, temp, offset, Constants.COLORS_ARRAY.length);
                    }else{
                        System.arraycopy(Constants.COLORS_ARRAY, 0, temp, offset, m);
                    }
                    m =m- Constants.COLORS_ARRAY.length;
                    offset =offset+ Constants.COLORS_ARRAY.length;
                }
            }
            else
                System.arraycopy(Constants.COLORS_ARRAY, 0, temp, 0, series.size());

			litboltarraycolor = temp;

			// A series whose flag is 0 keeps its position as a null, so indexes still line up with
			// series and colours.
			ArrayList<double[]> fitlteredarray=new ArrayList<>();
			for(int j=0;j<series.size();j++){
				if(boolcolors[j]==0){
					fitlteredarray.add(null);
					continue;
				}
				fitlteredarray.add(value.get(j));
			}
			View generateLine= new View(context);
			generateLine =generateLinegraph(context,fitlteredarray,xAxis,litboltarraycolor, series,onLickEvent,xdataTitle,ydataTitle,null,null);

			// width is the system display width read once, when the enum was initialised.
			generateLine.setLayoutParams(new LinearLayout.LayoutParams(width,(int)context.getResources().getDimension(R.dimen.pchartgridheight)) );
           return generateLine;
		}
		else
			return null;

	}


	private LinearLayout createNCMDeviceTree(HashMap<String, List<String>> data,boolean isListEmpty, Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
		// The flat layout shows only the first header and at most three of its entries.
		if(isListEmpty) {
			LinearLayout ll = new LinearLayout(context);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.VERTICAL);
			TextView tv = new TextView(context);
			tv.setText(listDataHeader.get(0));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setPadding(50, 20, 0, 20);
			tv.setTextColor(context.getResources().getColor(R.color.list_primary_text));
			ll.addView(tv);
			List<String> ip=data.get(listDataHeader.get(0));
			Drawable d=context.getResources().getDrawable(R.drawable.ic_device_dash1);

			for(int k=0;k<ip.size();k++) {
				if(k<3) {
					TextView childTv = new TextView(context);
					childTv.setText(ip.get(k));
					childTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					childTv.setTextColor(context.getResources().getColor(R.color.list_secondary_text));
					childTv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
					childTv.setCompoundDrawablePadding(20);
					ll.addView(childTv);
					childTv.setPadding(150, 20, 0, 0);
				}
			}
			return ll;
		}else {

			View v = LayoutInflater.from(context).inflate(R.layout.expandablelist, null);
			ExpandableListView expListView = (ExpandableListView) v.findViewById(R.id.list);
			expListView.setGroupIndicator(null);
			expListView.setChildIndicator(null);
			expListView.setChildDivider(context.getResources().getDrawable(R.color.greyfor_list));
			expListView.setDivider(context.getResources().getDrawable(R.color.color_white));
			expListView.setDividerHeight(2);
			ExpandableListAdapter listAdapter = new ExpandableListAdapter((Activity) context, listDataHeader, data, listDataChild);

			expListView.setAdapter(listAdapter);

			ExpandableListAdapter elAdapter = (ExpandableListAdapter) expListView.getExpandableListAdapter();
			int groupHeight = 0;
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(expListView.getWidth(), View.MeasureSpec.EXACTLY);
			for (int j = 0; j < elAdapter.getGroupCount(); j++) {
				View listItem = elAdapter.getGroupView(j, false, null, expListView);
				listItem.measure(widthMeasureSpec, 0);
				groupHeight = listItem.getMeasuredHeight();
			}

			// Returning false leaves the expand or collapse to the list; the height set just
			// before already assumes the toggle.
			expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					setListViewHeight(parent, groupPosition);
					return false;
				}
			});
			// Group 0 starts collapsed, so this first sizing counts group 0's children as if it
			// were open.
			setListViewHeight(expListView, 0);
			// The cast requires the root of R.layout.expandablelist to be a LinearLayout.
			return (LinearLayout) v;
		}

	}

    private void setGroupIndicatorToRight(ExpandableListView expListView, Context context) {
        /* Get the screen width */
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        int width = dm.widthPixels;

        // The indicator sits between 35 and 5 units, scaled by density, from the right screen
        // edge.
        expListView.setIndicatorBounds(width - getDipsFromPixel(35,context), width - getDipsFromPixel(5,context));
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, so positive results round half
     * up; 35 at density 2.0 gives 70.
     */
    public int getDipsFromPixel(float pixels,Context mContext) {
        // Get the screen's density scale
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        int groupHeight = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            // A height spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural
            // height.
            groupItem.measure(widthMeasureSpec, 0);
            totalHeight += groupItem.getMeasuredHeight();
            groupHeight = groupItem.getMeasuredHeight();

            // Count children of groups that will be expanded after this click
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(widthMeasureSpec, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Worked example: three groups of 60 px, divider 2, and one clicked group with two 40 px
        // children gives 180 + 80 + 6 = 266, and the last group's height is then added for 326.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount()));

        if (height < 10)
            height = 200;
        params.height = height+groupHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();



    }

    private LinearLayout createSummaryBar(String[] status_string, int[] percentage, String[] valueOfTheTxt, Context context) {
		LinearLayout lltoAdd=new LinearLayout(context);
		TextView tv = null;
		lltoAdd.setPadding(0, 0, 0, 20);
		String name = "";
		int statusIndex = 3;
		ProgressBar mProgress;
		GridLayout gridLayout = new GridLayout(context);
		gridLayout.setColumnCount(3);
		// Three rows, with statusIndex going 3, 2, 1, so the arrays are read at index 2, then 1,
		// then 0 and each needs at least three entries.
		for (int i = 0; i < 9; i = i + 3) {

			tv = new TextView(context);
			// Each of the three cells is a third of the screen width.
			tv.setLayoutParams(new LinearLayout.LayoutParams(width / 3, (int) context.getResources().getDimension(R.dimen.summarybar_widget_height)));
			name = status_string[statusIndex - 1];
			tv.setText(name);
			tv.setGravity(Gravity.END);
			tv.setPadding(0,0,20,0);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setTextColor(context.getResources().getColor(R.color.list_primary_text));
			gridLayout.addView(tv);
			int percen = percentage[statusIndex - 1];
			mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			// ProgressBar clamps progress to the range 0 to max; the default max is already 100,
			// so setting the max after the progress changes nothing.
			mProgress.setProgress((int) percen);
			// Scaling makes the bar look thicker without changing its layout height.
			mProgress.setScaleY(3f);
			mProgress.setScaleX(1f);
			mProgress.setMax(100);
			// Each row gets its own fixed tint, chosen by statusIndex.
			if (statusIndex == 3) {
				mProgress.setProgressTintList(ColorStateList.valueOf(Color.rgb(149, 222, 158)));

			} else if (statusIndex == 2) {
				mProgress.setProgressTintList(ColorStateList.valueOf(Color.rgb(255, 201, 94)));

			} else {
				mProgress.setProgressTintList(ColorStateList.valueOf(Color.rgb(249, 147, 150)));

			}

			mProgress.setLayoutParams(new LinearLayout.LayoutParams(width / 3, (int) context.getResources().getDimension(R.dimen.summarybar_widget_height)));
			gridLayout.addView(mProgress);
			String value = valueOfTheTxt[statusIndex - 1];
			tv = new TextView(context);
			tv.setText(value);
			tv.setPadding(20, 0, 0, 0);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setLayoutParams(new LinearLayout.LayoutParams(width / 3, (int) context.getResources().getDimension(R.dimen.summarybar_widget_height)));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setTextColor(context.getResources().getColor(R.color.list_primary_text));
			gridLayout.addView(tv);
			statusIndex--;
		}

		lltoAdd.addView(gridLayout);
		lltoAdd.setLayoutParams(new RelativeLayout.LayoutParams(width,(int)context.getResources().getDimension(R.dimen.pchartgridheight) ));
		return lltoAdd;


	}

	private LinearLayout GetLayout(Context context, View leftView, LinearLayout rightLayout) {
		int height =(int)context.getResources().getDimension(R.dimen.pchartgridheight);
		LinearLayout res = new LinearLayout(context);
		res.setOrientation(LinearLayout.HORIZONTAL);
		res.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 on both sides splits the row into equal halves; the right half
		// also gets a 20 px left margin.
		LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0, height,1);
		LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(0, height,1);
		rightParam.setMargins(20,0,0,0);
		// The views fill their wrapper layouts, which carry the fixed height.
		leftView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout leftLL=new LinearLayout(context);
		leftLL.setOrientation(LinearLayout.VERTICAL);
		leftLL.addView(leftView);
		LinearLayout rightll=new LinearLayout(context);
		rightll.setOrientation(LinearLayout.VERTICAL);
		rightll.addView(rightLayout);
		res.addView(leftLL, leftParam);
		res.addView(rightll, rightParam);
		return res;
	}

	/**
	 * Per-series visibility flags: 1 draws the series, 0 leaves a null in its place.
	 */
	int[] boolcolors=null;
}
