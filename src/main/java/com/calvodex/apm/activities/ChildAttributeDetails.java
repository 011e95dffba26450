/*
 * Shows the child attributes of one monitor as a list. onCreate parses the JSON string in the
 * "json" extra into obj and uses its DISPLAYNAME as the toolbar title when there is one. It then
 * calls displayList, which turns obj into rows through JSONUtil.getChildList and a
 * PerformanceAdapter. Back and Up both leave through onBackPressed, which plays the reverse of the
 * slide-in animation.
 */
package com.calvodex.apm.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvodex.apm.R;
import com.calvodex.apm.adapters.PerformanceAdapter;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildAttributeDetails extends AppCompatActivity
{
	Menu theMenu;
	JSONUtil jsonUtil= JSONUtil.INSTANCE;
	APMUtil apmUtil = APMUtil.INSTANCE;
	/**
	 * Parsed intent payload, set in onCreate and read by displayList, so displayList must run
	 * after the parse.
	 */
	JSONObject obj;
	ListView child_attributes_list;
	View emptyview;
	OPMAPMLoginUtil opmapmLoginUtil=OPMAPMLoginUtil.aInstance;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childattlist);
		// Slide-in for entering; onBackPressed plays the mirrored pair when leaving.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		APMUtil.applyFontForToolbarTitle(this);
		getSupportActionBar().setTitle(R.string.childmonitordetails);

		// OPM logins get the OPM theme colour on the action bar; other logins keep the default.
		if(opmapmLoginUtil.isOPM())
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.opm_theme)));
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		child_attributes_list=(ListView) findViewById(R.id.child_list);
		emptyview = findViewById(R.id.empty_View);

		//to get all the response from the previous activity
		Intent intent=getIntent();
		String json=intent.getStringExtra("json");
		if(json!=null)
		{
			try {
				obj = new JSONObject(json);
				String name = obj.optString("DISPLAYNAME");
				// optString yields an empty string for a missing key, so the length check is what
				// keeps the default title from the string resource.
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
       // Up is routed through onBackPressed so it closes this screen with the same animation as
       // Back; returning null means no parent intent is built.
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
        // Called after super so this pair replaces the default transition for the finishing
        // activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}


	public void displayList()
	{
		ArrayList<JSONObject> childlist = jsonUtil.getChildList(obj);
		PerformanceAdapter childAdapter = new PerformanceAdapter(getBaseContext(), R.layout.performance, childlist);
		// Set before the adapter so an empty child list shows emptyview instead of a blank list.
		child_attributes_list.setEmptyView(emptyview);
		child_attributes_list.setAdapter(childAdapter);
		childAdapter.notifyDataSetChanged();

	}

}
