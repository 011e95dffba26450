/*
 * Lists the child monitors of one monitor and opens the attribute view for the one tapped.
 * onCreate parses the "json" extra into obj, titles the toolbar with its DISPLAYNAME when there is
 * one, and calls displayList. displayList builds rows from JSONUtil.getChildMonitorsList through a
 * ChildMonitorDetailsAdapter and installs a click listener. A tap hands the matching
 * CHILDMONITORINFO entry, as a JSON string, to ChildAttributeDetails under the same "json" key
 * this screen reads. Back and Up both leave through onBackPressed with the reverse slide
 * animation.
 */
package com.calvodex.apm.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvodex.apm.R;
import com.calvodex.apm.adapters.ChildMonitorDetailsAdapter;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildMonitorDetails extends AppCompatActivity
{
	Menu theMenu;
	JSONUtil jsonUtil= JSONUtil.INSTANCE;
	APMUtil apmUtil = APMUtil.INSTANCE;
	/**
	 * Parsed payload shared by onCreate, displayList and the click listener, which reads
	 * CHILDMONITORINFO from it again on each tap.
	 */
	JSONObject obj;
	ListView child_monitors_list;
	View emptyview;
	OPMAPMLoginUtil opmapmLoginUtil=OPMAPMLoginUtil.aInstance;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childmonitorlist);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		APMUtil.applyFontForToolbarTitle(this);
		getSupportActionBar().setTitle(R.string.childmonitordetails);

		if(opmapmLoginUtil.isOPM())
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.opm_theme)));
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		child_monitors_list=(ListView) findViewById(R.id.child_list);
		emptyview = findViewById(R.id.empty_View);

		//to get all the response from the previous activity
		Intent intent=getIntent();
		String json=intent.getStringExtra("json");
		if(json!=null)
		{
			try {
				obj = new JSONObject(json);
				String name = obj.optString("DISPLAYNAME");
				// optString gives an empty string for a missing key, so the length check keeps the
				// default title.
				if(name!=null&&name.length()!=0)
				{
					getSupportActionBar().setTitle(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			displayList();
		}
	}

	@Override
	public Intent getSupportParentActivityIntent() {
		// Up behaves like Back, with the same exit animation; returning null means no parent
		// intent is built.
		onBackPressed();
		return null;
	}
	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		theMenu = menu;
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}


	public void displayList()
	{
		ArrayList<JSONObject> childMonitorList = jsonUtil.getChildMonitorsList(obj);
		ChildMonitorDetailsAdapter childAdapter = new ChildMonitorDetailsAdapter(getBaseContext(), R.layout.childmonitordetails, childMonitorList);
		// Set before the adapter so an empty list shows emptyview.
		child_monitors_list.setEmptyView(emptyview);
		child_monitors_list.setAdapter(childAdapter);
		child_monitors_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped position indexes CHILDMONITORINFO directly, so row n opens entry n;
				// tapping the third row, for example, sends element 2.
				JSONArray arry = obj.optJSONArray("CHILDMONITORINFO");
				JSONObject jobj = arry.optJSONObject(position);
				String json3 = jobj.toString();
				Intent i= new Intent();
				// The key is "json" because ChildAttributeDetails reads exactly that extra.
				i.putExtra("json", json3);
				i.setClass(getBaseContext(), ChildAttributeDetails.class);
				startActivity(i);
			}
		});
		childAdapter.notifyDataSetChanged();

	}

}
