/*
 * Builds an about screen inside a view pager. onCreate caches the host activity, and onCreateView
 * inflates the layout, fills in the app version and the signed-in user, role and server from the
 * shared AppDelegate, and wires each link view to an outside app through an intent. The privacy
 * and web links open a browser, the contact number opens the dialer, and the support link starts a
 * feedback mail whose body carries device and app details. A sliding drawer swaps its close
 * button's arrow icon as it opens and closes.
 */
package com.calvodex.apm.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.apm.R;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.CursorUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.views.RobotoTextView;

public class AboutusFragment extends Fragment implements
		ViewPager.OnPageChangeListener {
	public TextView user;
	public TextView role;
	public TextView serverdetails;
	public TextView about;
	static final int MENU_MANUAL_REFRESH = 0;
	/**
	 * Host activity captured in onCreate; the version lookups below go through it, and the
	 * lifecycle runs onCreate before onCreateView, so it is already set there.
	 */
	Activity context;
	SlidingDrawer sliding_drawer;
	public TextView rate;
	RobotoTextView privacy;

	AppDelegate appIns = AppDelegate.appdelegateinstance;
    APIUtil apiUtil = APIUtil.INSTANCE;
    APMUtil apmUtil = APMUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    CursorUtil cursorUtil = CursorUtil.INSTANCE;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aboutuslayout, container, false);
		user = (TextView) view.findViewById(R.id.user_text);
		role = (TextView) view.findViewById(R.id.role_text);
		sliding_drawer = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);
		final Button closeButton = (Button) view
				.findViewById(R.id.slider_close_button);

		privacy = (RobotoTextView) view.findViewById(R.id.policy);

		privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri uriUrl = Uri
						.parse("https://www.vendor.example/privacy.html");
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);
			}
		});
		// OR-ing in the underline flag keeps the paint flags already set on the view while making
		// the policy text look like a link.
		privacy.setPaintFlags(privacy.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		TextView Aboutus_version = (TextView) view.findViewById(R.id.version);
		// Starts empty so that if the package lookup fails the label still shows, as the version
		// prefix followed by a single space.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		Aboutus_version.setText(getResources().getString(
				R.string.aboutus_version)
				+ " " + versionName);

		TextView Aboutus_supportlink = (TextView) view
				.findViewById(R.id.supportlink);
		
		final TextView contact=(TextView)view.findViewById(R.id.contactnumber);
		final TextView weblink=(TextView)view.findViewById(R.id.weblink);
		// Read once here; the feedback handler uses this captured value as the recipient, so later
		// changes to the view's text are not seen.
		String mailid = Aboutus_supportlink.getText().toString();

		// Feedback mail carrying device and app details
		Aboutus_supportlink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { mailid });
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"APM Feedback");
				String Android_SDK = Build.VERSION.SDK;
				String Android_Manufacturer = Build.MANUFACTURER;
				String Android_Model = Build.MODEL;
				String Android_Version = Build.VERSION.RELEASE;
				String Android_Build = Build.ID;
				// The version is looked up again on each tap, separately from the label above; if
				// the lookup fails the mail body ends with an empty version.
				String versionName = "";
				try {
					versionName = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				intent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"\n\n\n\n\n-----------------\nDevice Details:\nManufacturer :"
								+ Android_Manufacturer + "\nAPI Version : "
								+ Android_SDK + "\nDevice Model : "
								+ Android_Model + "\nAndroid Version : "
								+ Android_Version + "\nBuild ID : "
								+ Android_Build + "\n\n\nApplication Details:"
								+ "\nApplications Manager Version:"
								+ versionName);
				startActivity(intent);

			}
		});
		sliding_drawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {
						// Only the right-hand drawable slot is set, and the zeros clear the other
						// three; opening shows the down arrow and closing the up arrow.
						closeButton.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.ack_arrow_down, 0);
					}
				});
		sliding_drawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						closeButton.setCompoundDrawablesWithIntrinsicBounds(0,
								0, R.drawable.ack_arrow_up, 0);
					}
				});

		contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				// The dial URI comes straight from the displayed text, e.g. text 12345 gives
				// tel:12345; ACTION_DIAL fills in the dialer and does not place the call.
				Intent launchIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ contact.getText()));
				startActivity(launchIntent);
				}catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(),"No application found to perform this operation",Toast.LENGTH_SHORT).show();
						}
				
				
			}
		});
		
		weblink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The displayed text itself is parsed as the address to open.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink.getText().toString()));
				startActivity(browserIntent);
				
			}
		});
		serverdetails = (TextView) view.findViewById(R.id.server_text);
		user.setText(appIns.getUser_2());
		role.setText(appIns.getRole());
		// Shown as server and port joined by a colon, e.g. server host with port 9090 gives
		// host:9090.
		serverdetails.setText(appIns.getServername() + ":" + appIns.getPort());
		// A TextView only runs marquee scrolling for overlong text while selected, when its layout
		// asks for marquee.
		serverdetails.setSelected(true);
		return view;
	}

	/**
	 * The page-change callbacks are empty, so the fragment takes no action on page changes.
	 */
	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

}
