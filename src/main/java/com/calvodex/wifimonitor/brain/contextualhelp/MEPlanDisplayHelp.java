/*
 * Full-screen contextual help screen shown over the survey flow. A tap anywhere on the background
 * either closes it or opens the end-survey screen for a result, depending on the what_to_show
 * intent extra. Each resume records a surveyor start time and starts the walking-figure frame
 * animation after a delay. Each pause reports the end of surveyor usage. Window focus changes and
 * back presses update shared foreground and back-press flags on the GlobalContext application
 * object.
 */
package com.calvodex.wifimonitor.brain.contextualhelp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MEPlanDisplayHelp extends Activity {
	private ImageView _imagView;

	private void initialize() {
		initializeClickListeners();
	}

	/**
	 * The whole background layout acts as the "next" button.
	 */
	private void initializeClickListeners() {
		((RelativeLayout) findViewById(R.id.layout_background))
				.setOnClickListener(buttonClickListenerShowNext);
	}

	private View.OnClickListener buttonClickListenerShowNext = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			decideWhatHelpToShow();
		}
	};

	private void initializeHandler() {
		 _index = 1;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap b = BitmapFactory.decodeStream(getAssets()
							.open("man_walking_1.png"));
					_imagView.setImageBitmap(b);
				} catch (IOException ex) {
				}
			}
		}, 500);
		_index++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap b = BitmapFactory.decodeStream(getAssets()
							.open("man_walking_2.png"));
					_imagView.setImageBitmap(b);
				} catch (IOException ex) {
				}
			}
		}, 500);
		_index++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap b = BitmapFactory.decodeStream(getAssets()
							.open("man_walking_1" + _index + ".png"));
					_imagView.setImageBitmap(b);
				} catch (IOException ex) {
				}
			}
		}, 500);
		_index++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap b = BitmapFactory.decodeStream(getAssets()
							.open("man_walking_" + _index + ".png"));
					_imagView.setImageBitmap(b);
				} catch (IOException ex) {
				}
			}
		}, 500);
		_index++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap b = BitmapFactory.decodeStream(getAssets()
							.open("man_walking_" + _index + ".png"));
					_imagView.setImageBitmap(b);
				} catch (IOException ex) {
				}
			}
		}, 500);
	}

	/**
	 * When the extra is missing it defaults to 1, so only an explicit 0 closes the screen without
	 * showing the end survey.
	 */
	private void decideWhatHelpToShow() {
		Intent intent = getIntent();
		int what_to_show = intent.getIntExtra("what_to_show", 1);
		if (what_to_show == 0) {
			finish();
		} else {
			showNext();
		}
	}

	private void showNext() {
		Intent intent = new Intent(this, MEPlanDisplayHelp_EndSurvey.class);
		// The request code END_ACTIVITY identifies this launch; onActivityResult checks the result
		// code, not the request code.
		startActivityForResult(intent, MEConstants.END_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The help screen closes only when the end-survey activity returns a result code equal to
		// END_ACTIVITY; any other result leaves it open.
		if (resultCode == MEConstants.END_ACTIVITY) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first here.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.activity_meplan_display_help);
		initialize();
	}
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						final Bitmap b = BitmapFactory.decodeStream(getAssets()
								.open("man_walking_" + _index + ".png"));
						_imagView.setImageBitmap(b);
					} catch (IOException ex) {
					}
				}
			}, 500);
		}
	}

	private Timer _timer;
	private MyHandler handler;

	private int _index;

	private class TickClass extends TimerTask {
		@Override
		public void run() {
			if (_index > 5) {
				cancel();
			}
			handler.sendEmptyMessage(_index);
			_index++;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.meplan_display_help, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The start time, in milliseconds since the epoch, is taken on every resume and paired
		// with processSurveyorUsageEnded in onPause.
		MEUsageBehavior.getInstance(getApplicationContext()).setSurveyorStartTime(new Date().getTime());
		// After 1000 ms the man_walking drawable becomes the background and is started as a frame
		// animation; that resource must be an animation list for the AnimationDrawable cast to
		// succeed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ImageView img = (ImageView) findViewById(R.id.img_man_walking);
				img.setBackgroundResource(R.drawable.man_walking);

				AnimationDrawable frameAnimationLogo = (AnimationDrawable) img
						.getBackground();
				frameAnimationLogo.start();
			}
		}, 1000);
		// This 300 ms task runs before the 1000 ms one, so the background is first cleared to
		// transparent and the animation is set afterwards.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ImageView img = (ImageView) findViewById(R.id.img_man_walking);
				img.setBackgroundColor(Color.TRANSPARENT);
			}
		}, 300);
	}
	
	@Override
	protected void onPause(){
		// Usage end is reported before super.onPause, on every pause.
		MEUsageBehavior.getInstance(getApplicationContext()).processSurveyorUsageEnded();
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The foreground flag follows window focus.
		if (hasWindowFocus()) {
			((GlobalContext) this.getApplication()).setAppInForeground(true);
		} else {
			((GlobalContext) this.getApplication()).setAppInForeground(false);
		}
		// If focus was lost because of a back press, the app is still counted as in the foreground
		// and the back-press flag is cleared, so back navigation is not recorded as leaving the
		// app.
		if (!((GlobalContext) this.getApplication()).isAppInForeground()) {
			if (((GlobalContext) this.getApplication()).isBackPressed()) {
				((GlobalContext) this.getApplication()).setAppInForeground(true);
				((GlobalContext) this.getApplication()).setBackPressed(false);
			}
		}

	}

	@Override
	public void onBackPressed() {
		((GlobalContext) this.getApplication()).setBackPressed(true);
		// The flag is set before super.onBackPressed so that the focus change it causes sees the
		// back press.
		super.onBackPressed();
	}

}
