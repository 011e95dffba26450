/*
 * Runs the app's login screen and lets the user pick or add a monitoring server before signing in.
 * On launch it goes straight to NavigationDrawerBase when AppDelegate already holds a key;
 * otherwise it shows the login form after a logo animation. current_position tracks which of three
 * panels is visible (1 login form, 2 server list, 3 add-server form); click handlers move between
 * them and onBackPressed steps back. submit checks the fields and the network, then runs
 * AuthenticationKeyTask, which fetches login details off the UI thread, stores the key and user
 * data, restores or creates this server's notification settings, and opens the drawer activity.
 */
package com.calvodex.apm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.calvodex.apm.R;
import com.calvodex.apm.adapters.ServerAdapter;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity 
{
	Button login_button,server_button;
	EditText username, password, server_name, port_num;
	LinearLayout loginlayout,addserver_layout,login_main;
	RelativeLayout topimgs;
	ServerAdapter serverlist_dataAdapter =null;
	ListView server_list =null;
	ImageView signin_img,add_img,appmanager_img,appmanagersettingsimg =null;
	Activity activity;


	/**
	 * Shared singletons. Server list, selected server, credentials and notification flags all live
	 * in appIns, so the other activities see what this screen changes.
	 */
	APIUtil apiUtil = APIUtil.INSTANCE;
	APMUtil  apmUtil = APMUtil.INSTANCE;
	AppDelegate  appIns = AppDelegate.appdelegateinstance;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	Button save_button;


	/**
	 * Written by AuthenticationKeyTask.onPostExecute; the value "no" means the server answered but
	 * returned no APIKey.
	 */
	public static String loginapikey=null;
	/**
	 * user, build and role are set by doInBackground on the worker thread and read back in
	 * onPostExecute after it returns.
	 */
	static String user=null;
	static String  build=null;
	static String role=null;

	/**
	 * Static backing list for the server adapter; server() clears and refills it each time the
	 * list is opened.
	 */
	public static ArrayList<JSONObject> json_array =new ArrayList<JSONObject>();

	String servername=null;
	String sslport=null;
	/**
	 * Panel state read by onBackPressed: 1 login form, 2 server list, 3 add-server form.
	 */
	int current_position;
	/**
	 * Kept so submit can tell whether a login request is still running and ignore repeated taps.
	 */
	AuthenticationKeyTask task = null;
	TextView login_text,copy;
	ProgressBar prog_bar;
	/**
	 * Tooltip popup shown above the server-name field; onBackPressed checks it in state 3.
	 */
	PopupWindow copyWindow;
	/**
	 * Held so each addEditTextToolTip call can remove the watcher added by the previous call
	 * before adding a new one, instead of stacking duplicates.
	 */
	TextWatcher toolTipWatcher;


	//******************************************************************Main**************************************************************************
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity = this;


		// Avoid a second instance when the app is relaunched from the launcher
		if(!isTaskRoot())
		{
			// A launcher relaunch while the task already has a root would otherwise stack a second
			// login screen; finishing returns the user to the existing task.
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN))
			{
				Log.w("tag", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				return;
			}
		}


		// A non-empty stored key means the user is already signed in. The login form is skipped,
		// and finish() keeps Back from returning here.
		if(appIns.getKey().length()>0)
		{
			final Intent intent = new Intent();
			intent.setClass(this, NavigationDrawerBase.class);

			startActivity(intent);
			finish();
		}
		else
		{
			setContentView(R.layout.loginactivity_layout);
			current_position=1;		
			signin_img = (ImageView)findViewById(R.id.signinimg);
			add_img = (ImageView)findViewById(R.id.addimg);
			login_main = (LinearLayout)findViewById(R.id.loginmain);
			// The listener does nothing, but it makes the layout clickable; AuthenticationKeyTask
			// turns that clickability off and back on around a request.
			login_main.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
				}
			});	
			username = (EditText) findViewById(R.id.e1);
			server_name = (EditText) findViewById(R.id.new_server_name);
			port_num = (EditText) findViewById(R.id.new_server_port);
			save_button= (Button) findViewById(R.id.save_button);

			port_num.setOnEditorActionListener(new OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					// Done from the soft keyboard or a hardware Enter press saves the server typed
					// in the add-server form.
					if (actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
					{
						saveserver();
						return true;
					}
					return false;
				}
			});

			server_name.setOnEditorActionListener(new OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					// Next or Enter in the server-name field moves focus to the port field instead
					// of submitting.
					if (actionId == EditorInfo.IME_ACTION_NEXT || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
					{
						clickservernext();
						return true;
					}
					return false;
				}
			});


			loginlayout = (LinearLayout) findViewById(R.id.loginlayout);
			appmanager_img = (ImageView)findViewById(R.id.appmanagerimg);
			addserver_layout = (LinearLayout) findViewById(R.id.addserverlayout);
			topimgs = (RelativeLayout) findViewById(R.id.topimgs);	

			// Prefills the last username from AppDelegate; the demo-server branch below may
			// override it.
			username.setText(appIns.getUsernamefield());
			appmanagersettingsimg = (ImageView) findViewById(R.id.appmanagersettingsimg);
			password = (EditText) findViewById(R.id.e2);

			password.setOnEditorActionListener(new OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					if (actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
					{
						submit();
						return true;
					}
					return false;
				}
			});

			username.setOnEditorActionListener(new OnEditorActionListener() 
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
				{
					if (actionId == EditorInfo.IME_ACTION_NEXT || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
					{
						clicknext();
						return true;
					}
					return false;
				}
			});

			login_button= (Button) findViewById(R.id.login_button);
			prog_bar = (ProgressBar) findViewById(R.id.progressBar);
			login_text = (TextView) findViewById(R.id.login);

			copy = (TextView) findViewById(R.id.copy);

			// The demo server gets fixed demo credentials; any other server starts with an empty
			// password.
			if(appIns.getServername().equals("demo.monitor.example"))
			{
				username.setText("demo");
				password.setText("demo");
			}
			else
			{
				username.setText(appIns.getUsernamefield());
				password.setText("");
			}

			loginanimation();
		}
	}


	/**
	 * Hides the form and settings icon, then slides the logo in: 500 ms start offset plus 1200 ms
	 * duration, so the form appears about 1.7 s after the call.
	 */
	public void loginanimation()
	{
		loginlayout.setVisibility(View.INVISIBLE);
		appmanagersettingsimg.setVisibility(View.INVISIBLE);
		Animation anim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.login_slide_in);
		anim.setDuration(1200);

		anim.setAnimationListener(new AnimationListener() 
		{
			@Override
			public void onAnimationEnd(Animation animation) 
			{
				// Form, settings icon and the copy text appear together only once the slide-in has
				// finished.
				loginlayout.setVisibility(View.VISIBLE);
				appmanagersettingsimg.setVisibility(View.VISIBLE);
				copy.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}
		});

		anim.setStartOffset(500);
		appmanager_img.startAnimation(anim);
	}

	//********************************************************************* Back Button ***********************************************************
	@Override
	public void onBackPressed() 
	{
		// From the login form, Back sends the whole task to the background rather than finishing,
		// so the login screen is kept for the next return.
		if(current_position==1)
		{
			moveTaskToBack(true);
		}
		else if(current_position==2)
		{
			// From the server list, Back shows the login form again.
			loginlayout.setVisibility(View.VISIBLE);
			topimgs.setVisibility(View.GONE);
			server_list.setVisibility(View.GONE);
			addserver_layout.setVisibility(View.GONE);

			current_position=1;
		}
		else if(current_position==3)
		{
			// From the add-server form, both branches return to the server list; the tooltip popup
			// is dismissed first if it is showing, so it does not stay on screen over the list.
			if(copyWindow!=null && copyWindow.isShowing())
			{
				copyWindow.dismiss();

				loginlayout.setVisibility(View.GONE);
				topimgs.setVisibility(View.VISIBLE);
				addserver_layout.setVisibility(View.GONE);
				server_name.clearFocus();
				server_list.setVisibility(View.VISIBLE);

				current_position=2;
			}
			else
			{
				loginlayout.setVisibility(View.GONE);
				topimgs.setVisibility(View.VISIBLE);
				addserver_layout.setVisibility(View.GONE);
				server_name.clearFocus();
				server_list.setVisibility(View.VISIBLE);

				current_position=2;
			}
		}
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Each focus helper re-enables focusability first, because the login task and saveserver
	 * switch it off; requestFocus would fail on a non-focusable field.
	 */
	public void clickedittext1(View v)
	{

		final EditText username = (EditText) findViewById(R.id.e1);
		username.setFocusable(true);
		username.setFocusableInTouchMode(true);
		username.requestFocus();
		final InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.showSoftInput(username, InputMethodManager.SHOW_IMPLICIT);
	}

	public void clickedittext2(View v)
	{
		clicknext();
	}

	/**
	 * Used both by the password field's click handler and by Next on the username field.
	 */
	public void clicknext()
	{
		final EditText password= (EditText) findViewById(R.id.e2);
		password.setFocusable(true);
		password.setFocusableInTouchMode(true);
		password.requestFocus();
		final InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Moves focus from server name to port and opens the keyboard there.
	 */
	public void clickservernext()
	{
		final EditText port = (EditText) findViewById(R.id.new_server_port);
		port.setFocusable(true);
		port.setFocusableInTouchMode(true);
		port.requestFocus();
		final InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.showSoftInput(port, InputMethodManager.SHOW_IMPLICIT);
	}


	//****************************************************************************Login*********************************************************************
	public void loginaction(View v)
	{
		submit();
	}

	public void submit() 
	{
		// The keyboard is hidden before validation so any toast or dialog is not covered.
		if (this.getCurrentFocus() != null) 
		{
			InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}
		String usernamedata = username.getText().toString();
		String passworddata = password.getText().toString();

		// Either field empty stops the login with a toast; no request is sent.
		if (usernamedata.equals("") || passworddata.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.empty_login_fields), Toast.LENGTH_SHORT).show();
		} else {
			Boolean networkStatus = apmUtil.checkNetworkConnection();

			if (networkStatus) {
				// A new task starts only when none exists or the previous one has FINISHED; taps
				// while a login is pending or running are dropped.
				if (task == null
						|| task.getStatus() == AsyncTask.Status.FINISHED) {
					task = new AuthenticationKeyTask();
					task.execute(usernamedata, passworddata);
				}
			} else {
				// Without a network connection no task starts, and only a dialog is shown.
				apmUtil.showdialog(getResources().getString(R.string.no_network), activity);
			}
		}
	}


	//**********************************************************Server***********************************************************

	public void server(View v)
	{
		if (this.getCurrentFocus() != null) 
		{
			InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}

		server_list = (ListView) findViewById(R.id.server_list);
		current_position=2;

		// Removing the list from itself empties it. It is then refilled with a copy of
		// appIns.server_jsonarray, and entries that getJSONObject cannot read are logged and
		// skipped.
		json_array.removeAll(json_array);  
		for(int i=0;i<appIns.server_jsonarray.length();i++)
		{
			JSONObject temp_jso = null;
			try 
			{
				temp_jso = appIns.server_jsonarray.getJSONObject(i);
				json_array.add(temp_jso);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}

		// The adapter is rebuilt on every call around the refreshed static list.
		serverlist_dataAdapter = new ServerAdapter(getBaseContext(),R.layout.serverdetails, json_array);
		server_list.setAdapter(serverlist_dataAdapter);
		serverlist_dataAdapter.notifyDataSetChanged();  
		server_list.setFastScrollEnabled(true);
		// Single-choice mode lets the list mark the currently selected server.
		server_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);		

		server_list.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position,long id) 
			{
				TextView serverview = (TextView) view.findViewById(R.id.server_name);
				String server_str = serverview.getText().toString();
				// A row's text is "host:port". For "srv:8443", val[0] is "srv" and val[1] is
				// "8443", and both are passed with the row index as the new selection.
				String[] val = server_str.split(":");



				appIns.setPosition( val[0],val[1],position);

				// Selecting a server resets the credentials: demo credentials for the demo host,
				// otherwise both fields are cleared.
				if(appIns.getServername().equals("demo.monitor.example"))
				{
					username.setText("demo");
					password.setText("demo");
				}
				else
				{
					username.setText("");
					password.setText("");
				}

				// Redraws the rows so the new selection is reflected.
				serverlist_dataAdapter.notifyDataSetChanged();

			}
		});


		// Switches to the server-list panel (state 2).
		loginlayout.setVisibility(View.GONE);
		topimgs.setVisibility(View.VISIBLE);
		current_position = 2;
		addserver_layout.setVisibility(View.GONE);
		server_list.setVisibility(View.VISIBLE);

	}

	//****************************************************************SignInImage************************************************************
	public void signin(View v)
	{
		// Returns to the login form (state 1) from the server panels, hiding the keyboard first.
		if (this.getCurrentFocus() != null) 
		{
			InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		}

		loginlayout.setVisibility(View.VISIBLE);
		topimgs.setVisibility(View.GONE);
		server_list.setVisibility(View.GONE);
		addserver_layout.setVisibility(View.GONE);

		current_position=1;
	}

	/**
	 * Attaches a tooltip popup to e2 that shows while the field is focused and empty and hides
	 * once it has text or loses focus.
	 */
	protected void addEditTextToolTip(final EditText e2,String message) 
	{
		LayoutInflater layoutInflater = LayoutInflater.from(appIns);
		View popupView = layoutInflater.inflate(R.layout.popuplayout_server, null);

		TextView toolTipMessage = (TextView) popupView.findViewById(R.id.toolTipMessage);  
		toolTipMessage.setText(message);
		// Measuring with UNSPECIFIED lets the popup size itself to its content before it is shown.
		int spec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		popupView.measure(spec, spec);
		// The popup is not focusable, so the edit field keeps focus and the keyboard stays open
		// while the tip is visible.
		copyWindow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,false);	
		copyWindow.setTouchable(true);
		copyWindow.setFocusable(false);
		copyWindow.setOutsideTouchable(true);	
		// A background drawable is set together with setOutsideTouchable so that touches outside
		// can dismiss the popup.
		copyWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is drawn above the field by its height plus 25 dp. Example: density 2.0,
		// height 100 and screen y 400 give 400 - (100 + 50.5) = 249.5, which the int cast turns
		// into 249.
		final float scale = getResources().getDisplayMetrics().density;


		e2.setOnFocusChangeListener(new OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				// Gaining focus shows the tip only when the field is empty; any other focus change
				// hides it.
				if(hasFocus&&(e2.getText().length()==0))
				{
					if(!copyWindow.isShowing())
					{
						final int[] location = new int[2];
						e2.getLocationOnScreen(location);
						final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)e2.getLayoutParams();
						copyWindow.showAtLocation(e2, Gravity.NO_GRAVITY, location[0],(int) (location[1]- (param.height+(25*scale+0.5f))));
					}
				}
				else
				{
					if(copyWindow.isShowing())
					{
						copyWindow.dismiss();
					}
				}
			}
		});

		// Removing the earlier watcher keeps repeated add-server visits from attaching several
		// watchers that all toggle the same popup.
		if(toolTipWatcher!=null)
		{
			e2.removeTextChangedListener(toolTipWatcher);
		}
		e2.addTextChangedListener(toolTipWatcher = new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				// Same rule as on focus: text length 0 shows the tip, anything else hides it.
				if(s.length()==0)
				{
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)e2.getLayoutParams();
					if(!copyWindow.isShowing())
					{
						final int[] location = new int[2];
						e2.getLocationOnScreen(location);
						copyWindow.showAtLocation(e2, Gravity.NO_GRAVITY, location[0],((int) (location[1]- (param.height+(25*scale+0.5f)))));
					}
				}
				else
				{
					if(copyWindow.isShowing())
					{
						copyWindow.dismiss();
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{			
			}
		});
	}




	//***************************************************************Add Server************************************************************************
	public void addserver(View v)
	{
		// Opens the add-server form (state 3) and reattaches the tooltip to the server-name field.
		server_name.setFocusable(true);
		current_position=3;
		topimgs.setVisibility(View.GONE);
		server_list.setVisibility(View.GONE);
		addserver_layout.setVisibility(View.VISIBLE);
		loginlayout.setVisibility(View.GONE);
		addEditTextToolTip(server_name,getResources().getString(R.string.addservertip));


	}

	public void showTimeoutDialog(View v) {
		String strMessage = getResources().getString(R.string.enter_timeout);

		// Shows the timeout hint in a dialog with a single OK button.
		apmUtil.showdialog(this, strMessage, new String[]{getResources().getString(R.string.ok)});
	}

	public void save(View v)
	{
		saveserver();

	}


	public void saveserver()
	{
		// Focusability is restored because a previous successful save turned it off for
		// server_name.
		server_name.setFocusable(true);
		port_num.setFocusable(true);

		// Three empty-field cases each give their own toast: name missing, port missing, or both
		// missing; only two non-empty fields reach the save branch.
		if(server_name.getText().toString().equals("") &&  !port_num.getText().toString().equals(""))
		{
			Toast.makeText(this,R.string.addserver_server_not_set, Toast.LENGTH_SHORT).show();

		}
		else
		{
			if(port_num.getText().toString().equals("") && !server_name.getText().toString().equals(""))
			{
				Toast.makeText(this, R.string.addserver_ssl_not_set,Toast.LENGTH_SHORT).show();

			}
			else
			{
				if(server_name.getText().toString().equals("") && port_num.getText().toString().equals("") )
				{
					Toast.makeText(this,R.string.addserver_server_ssl_not_set, Toast.LENGTH_SHORT).show();

				}
				else
				{
					boolean check = false;
					// New entries are stored as "name:port" and compared exactly against each
					// stored entry's "server" string, so names that differ only in case count as
					// different servers.
					String t_Str = server_name.getText().toString() +":"+ port_num.getText().toString();

					for(int i=0;i<appIns.server_jsonarray.length();i++)
					{
						JSONObject temp_jso= appIns.server_jsonarray.optJSONObject(i);
						String server = temp_jso.optString("server");
						if(t_Str.equals(server))
						{
							check =true;
							break;
						}
					}
					if(!check)
					{
						// The new entry is appended to the list and also made the current server
						// before returning to the login form (state 1).
						appIns.setlist(t_Str);
						appIns.setpos(server_name.getText().toString(),port_num.getText().toString());

						// The same credential rule as on selection: demo credentials for the demo
						// host, otherwise only the password is cleared and the username is kept.
						if(appIns.getServername().equals("demo.monitor.example"))
						{
							username.setText("demo");
							password.setText("demo");
						}
						else
						{
							password.setText("");
						}
						Toast.makeText(this, getResources().getString(R.string.addserver_server_added), Toast.LENGTH_SHORT).show();
						server_name.clearFocus();
						// Making the name field non-focusable stops it from taking focus back
						// while the add-server form is hidden; addserver and saveserver turn it on
						// again.
						server_name.setFocusable(false);
						username.clearFocus();
						current_position=1;
						loginlayout.setVisibility(View.VISIBLE);
						if (this.getCurrentFocus() != null) 
						{
							InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
						}
						topimgs.setVisibility(View.GONE);
						server_list.setVisibility(View.GONE);
						addserver_layout.setVisibility(View.GONE);

					}
					else
					{
						// A duplicate entry clears both fields and leaves the user on the
						// add-server form.
						Toast.makeText(this, getResources().getString(R.string.addserver_server_exists), Toast.LENGTH_SHORT).show();
						server_name.setText("");

						if (this.getCurrentFocus() != null) 
						{
							InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
						}
						port_num.setText("");
					}
				}
			}
		}

	}

	public void clickename(View v)
	{
		// This local shadows the field with the same view looked up again; the focus steps match
		// clickedittext1.
		final EditText server_name = (EditText) findViewById(R.id.new_server_name);
		server_name.setFocusable(true);
		server_name.setFocusableInTouchMode(true);
		server_name.requestFocus();
		final InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.showSoftInput(server_name, InputMethodManager.SHOW_IMPLICIT);
	}

	public void clickeport(View v)
	{
		final EditText port_num = (EditText) findViewById(R.id.new_server_port);
		port_num.setFocusable(true);
		port_num.setFocusableInTouchMode(true);
		port_num.requestFocus();
		final InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm1.showSoftInput(port_num, InputMethodManager.SHOW_IMPLICIT);
	}


	/**
	 * Runs the login request. params[0] is the username and params[1] the password. It returns
	 * null on failure (message in excep), "no" when the server sent an empty APIKey (message in
	 * key1), and otherwise the key.
	 */
	private class AuthenticationKeyTask extends AsyncTask<String, Void, String> {

		String excep="";
		String key1 = null;

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the request. It records the username in AppDelegate and
			// locks the inputs so the credentials cannot change while the request is in flight.
			appIns.setUsername(username.getText().toString());
			prog_bar.setVisibility(View.VISIBLE);
			login_text.setVisibility(View.VISIBLE);
			login_button.setClickable(false);
			username.setClickable(false);
			password.setClickable(false);
			username.setFocusable(false);
			username.setEnabled(false);
			login_main.setClickable(false);
			password.setEnabled(false);
			username.setFocusableInTouchMode(false);
			password.setFocusable(false);
			password.setFocusableInTouchMode(false);
			appmanagersettingsimg.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {

			String returnkey = null;
			try {


				// Network call on the worker thread. Only the first object of the parsed response
				// array is read.
				JSONObject temp = apmUtil
						.getLogindetails(params[0], params[1]);

				JSONArray temp_jso = jsonUtil.parseresponse(temp);
				JSONObject timp_jso = temp_jso.optJSONObject(0);

				returnkey = timp_jso.optString("APIKey");
				role = timp_jso.optString("GroupName");
				user = timp_jso.optString("UserName");
				build = timp_jso.optString("BuildNo");
				key1 = timp_jso.optString("message");

				// An empty key becomes "no" so onPostExecute can tell a rejected login from a
				// failed request, which returns null.
				if (returnkey.equals("")) {
					returnkey = "no";
				}
				return returnkey;

			} catch (ResponseFailureException e) {
				excep = e.getMessage();

				return null;
			}

			catch (Exception e) {
				excep = getResources().getString(R.string.connectexcep);

				return null;
			}
		}

		/**
		 * Back on the UI thread it unlocks every input that onPreExecute locked, whatever the
		 * outcome; the login button and progress views are reset in both branches.
		 */
		protected void onPostExecute(String loginapikey) {

			username.setClickable(true);
			password.setClickable(true);
			username.setFocusable(true);
			username.setEnabled(true);
			password.setEnabled(true);
			appmanagersettingsimg.setClickable(true);
			login_main.setClickable(true);
			username.setFocusableInTouchMode(true);
			password.setFocusable(true);
			password.setFocusableInTouchMode(true);


			if (loginapikey == null) {
				// If no message was captured, the generic connection message is shown instead.
				if(!excep.equals(""))
				{
					apmUtil.showdialog(excep, activity);
				}
				else
				{
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
				}
				prog_bar.setVisibility(View.INVISIBLE);
				login_button.setClickable(true);
				login_text.setVisibility(View.INVISIBLE);


			} else {
				prog_bar.setVisibility(View.INVISIBLE);
				login_button.setClickable(true);
				login_text.setVisibility(View.INVISIBLE);
				LoginActivity.loginapikey = loginapikey;

				if (!LoginActivity.loginapikey.equals("no")) {
					// A real key is saved to shared preferences under "key", and user, role and
					// build are handed to AppDelegate.
					appIns.writeSharedPreferences("key", LoginActivity.loginapikey);

					appIns.setKey(LoginActivity.user, LoginActivity.role,
							LoginActivity.build);

					// Looks for the stored notification entry whose server, user and port match
					// the current login. The first match has its flags and device id copied into
					// AppDelegate, and the loop stops there.
					boolean check = false;
					JSONObject temp_jso;
					for(int i=0;i<appIns.notify_jsonarray.length();i++)
					{
						try {
							temp_jso = appIns.notify_jsonarray.getJSONObject(i);
							String server_name = temp_jso.optString("server");
							String user_name =temp_jso.optString("user");
							String port = temp_jso.optString("port");
							if(server_name.equals(appIns.getServername()) && user_name.equals(appIns.getUser_2()) && port.equals(appIns.getPort()))
							{
								check= true;

								appIns.sethealth_warning(temp_jso.optBoolean("healthwarn"));
								appIns.sethealth_critical(temp_jso.optBoolean("healthcrit"));
								appIns.sethealth_clear(temp_jso.optBoolean("healthclear"));
								appIns.setavail_down(temp_jso.optBoolean("availdown"));
								appIns.setavail_up(temp_jso.optBoolean("availup"));
								appIns.setnotify_aftr_logout(temp_jso.optBoolean("notifylogout"));
								appIns.setdevice_Id(temp_jso.optString("deviceId"));

								// Only when that entry has a non-empty device id are the flags
								// also passed on through setHc, setHw, setHcl, setAup, setAdown
								// and setLogout.
								if(!appIns.getDeviceId_2().equals(""))
								{
									appIns.setHc(appIns.getHealth_critical());
									appIns.setHw(appIns.getHealth_warning());
									appIns.setHcl(appIns.getHealth_clear());
									appIns.setAup(appIns.getAvail_up());
									appIns.setAdown(appIns.getAvail_down());
									appIns.setLogout(appIns.getNotify_after_logout());


									if(!appIns.getBuild().equals("")) {
										int build = Integer.parseInt(appIns.getBuild());
									}


								}


								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// With no matching entry, the list is rebuilt from every readable entry that
					// is not for this server, user and port. All flags are reset to false, the
					// device id to empty, and a fresh entry is added for this login.
					if(check==false)
					{
						ArrayList<JSONObject> notifyarray = new ArrayList<JSONObject>();

						for(int i=0;i<appIns.notify_jsonarray.length();i++)
						{
							try {
								temp_jso = appIns.notify_jsonarray.getJSONObject(i);
								String server_name = temp_jso.optString("server");
								String user_name =temp_jso.optString("user");
								String port = temp_jso.optString("port");
								if(server_name.equals(appIns.getServername()) && user_name.equals(appIns.getUser_2()) && port.equals(appIns.getPort()))
								{
								}
								else
								{
									notifyarray.add(temp_jso);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						appIns.sethealth_warning(false);
						appIns.sethealth_critical(false);
						appIns.sethealth_clear(false);
						appIns.setavail_down(false);
						appIns.setavail_up(false);
						appIns.setnotify_aftr_logout(false);
						appIns.setdevice_Id("");

						// Order matters to set_notify_list: critical, warning, clear, up, down,
						// logout. After the reset above, each value is "false".
						String arr[] = {appIns.getHealth_critical().toString(),appIns.getHealth_warning().toString(),appIns.getHealth_clear().toString(),appIns.getAvail_up().toString(),appIns.getAvail_down().toString(),appIns.getNotify_after_logout().toString()} ;
						appIns.notify_jsonarray = new JSONArray(notifyarray);

						appIns.set_notify_list(appIns.getServername(), appIns.getUser_2(),arr,"",appIns.getPort());			
					}


					// Opens the main drawer screen. Unlike the stored-key path in onCreate, this
					// path does not finish the login activity.
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, NavigationDrawerBase.class);

					startActivity(intent);
				} else {
					// For the "no" result, the server's own message is shown and the password is
					// cleared for another try.
					apmUtil.showdialog(key1, activity);
					password.setText("");
				}
			}

		}
	}

}
