/*
 * Binds a JSON array of per-application traffic records to RecyclerView rows, each showing the
 * application name and its traffic with a utilisation percentage. The constructor loads two Roboto
 * typefaces from assets once, and onBindViewHolder applies them on every bind. changeCursor swaps
 * the backing array and asks the RecyclerView to redraw, so getItemCount and onBindViewHolder then
 * read the new array.
 */
package com.calvodex.opm.android.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.OPMUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NFAAppsAdapter extends RecyclerView.Adapter<NFAAppsAdapter.AppsViewHolder> {

	OPMUtil nfaUtil = OPMUtil.INSTANCE;
	Context context = null;
	JSONArray appsArray = new JSONArray();
	private Typeface varel_regular;
	private Typeface monserrat_semiBold;
	public NFAAppsAdapter(Context context, JSONArray appsArray) {
		this.context = context;
		this.appsArray = appsArray;
		// Typefaces are created once per adapter rather than once per bind; createFromAsset throws
		// if either font file is missing from assets.
		varel_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		monserrat_semiBold = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
	}

	@Override
	public AppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int width) {
		View cardView = LayoutInflater.from(context).inflate(R.layout.nfa_apps_list_item, viewGroup, false);
		return new AppsViewHolder(cardView);
	}

	@Override
	public void onBindViewHolder(AppsViewHolder holder, int position) {
		// Starts as an empty object so a failed lookup still binds: every optString below then
		// returns an empty string, and the traffic line reads " (% )".
		JSONObject appDetails = new JSONObject();
		try {
			appDetails = appsArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String appId = appDetails.optString("AppID");
		String appName = appDetails.optString("AppName");
		String appTraffic = appDetails.optString("vol");
        String appVolume = appDetails.optString("volume");
        String volutil = appDetails.optString("util");
		holder.appName.setText(appName);
		holder.appName.setTypeface(monserrat_semiBold);
		// Joins volume and utilisation, e.g. vol "1.2 GB" with util "40" gives "1.2 GB (40% )".
		String traffic = appTraffic + " (" + volutil + "% )";
		holder.traffic.setText(traffic);
		holder.traffic.setTypeface(varel_regular);
		holder.trafficLabel.setTypeface(varel_regular);

	}

	private void changeIconStatus(ImageView imageView, String util) {
		imageView.clearColorFilter();
		imageView.setColorFilter(context.getResources().getColor(getStatusColour(util)), PorterDuff.Mode.SRC_ATOP);
	}

	private int getStatusColour(String utilValue) {
		float util = 0;
		try {
			util = Float.valueOf(utilValue);
		} catch (NumberFormatException e) {
			// No need to log
		}
		if (util < 25) {
			return R.color.success;
		} else if (util < 50) {
			return R.color.fifty;
		} else if (util < 75) {
			return R.color.seventy_five;
		} else if (util < 100) {
			return R.color.hundred;
		} else {
			return R.color.success;
		}
	}

	@Override
	public int getItemCount() {
		return appsArray.length();
	}

	public void changeCursor(JSONArray appsArray) {
		// A null array is ignored, leaving the previous data and item count in place.
		if (appsArray == null) {
			return;
		}
		this.appsArray = appsArray;
		notifyDataSetChanged();
	}

	public JSONObject getJsonObjectAtPosition(int position) {
		try {
			// Returns the raw element at position; a JSONException, e.g. for a position outside
			// the array, is printed and answered with null, while an element that is not an object
			// fails the cast instead.
			return (JSONObject) appsArray.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final class AppsViewHolder extends RecyclerView.ViewHolder {
		TextView appName = null;
		TextView traffic = null;
		TextView trafficLabel = null;

		/**
		 * Looks up the three text views once per inflated row so binding does not repeat
		 * findViewById; appName is bound to the device_name id of the item layout.
		 */
		public AppsViewHolder(View view) {
			super(view);
			appName = (TextView) view.findViewById(R.id.device_name);
			trafficLabel = (TextView) view.findViewById(R.id.app_traffic_label);
			traffic = (TextView) view.findViewById(R.id.apps_traffic);
		}
	}

}
