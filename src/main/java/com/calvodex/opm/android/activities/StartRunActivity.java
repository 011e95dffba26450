/*
 * Activity that shows a toolbar titled "Search", places a SearchFragment in its container, and
 * keeps the toolbar's up arrow in step with the fragment back stack. onCreate must set mActionBar
 * and fragmentManager before the back-stack listener or onSupportNavigateUp use them. Up
 * navigation pops the back stack while it has entries and otherwise falls back to the default
 * behaviour.
 */
package com.calvodex.opm.android.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.opm.R;
import com.calvodex.opm.android.fragments.BaseFragment;
import com.calvodex.opm.android.fragments.SearchFragment;

public class StartRunActivity extends AppCompatActivity {
	FragmentManager fragmentManager = null;
	BaseFragment fragment = null;

	private ActionBar mActionBar;

	/**
	 * When true, the next back-stack change is skipped and the flag cleared, leaving the action
	 * bar as it is for that one change.
	 */
	boolean isbackpressed = false;

	private final FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			// Zero entries hides the home and up buttons; any entries show a wrapped back-arrow
			// drawable as the up indicator.
			int backStackSize = getSupportFragmentManager().getBackStackEntryCount();
			if (isbackpressed) {
				isbackpressed = !isbackpressed;
				return;
			}

			if (backStackSize == 0) {
				mActionBar.setDisplayShowHomeEnabled(false);
				mActionBar.setDisplayHomeAsUpEnabled(false);
				mActionBar.setHomeButtonEnabled(false);
			} else {
				Drawable wrappedDrawable;
				wrappedDrawable = DrawableCompat.wrap(ResourcesCompat.getDrawable(getResources(),
						R.drawable.ic_arrow_back_opm,null));
				mActionBar.setHomeAsUpIndicator(wrappedDrawable);
				mActionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Window features must be requested before super.onCreate and setContentView add
			// content, otherwise the framework throws.
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.speech_layout);
			Window window = getWindow();
			// The system-bar-background flag is needed for setStatusBarColor to take effect, and
			// translucent status is cleared so the color is not overlaid.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.home_status_bar));
			//Initialize the toolbar:
			Toolbar toolbar = findViewById(R.id.start_tool_bar);
			toolbar.setTitle("Search");

			setSupportActionBar(toolbar);

			mActionBar = getSupportActionBar();

			fragmentManager = getSupportFragmentManager();

			switchContent();
			getSupportFragmentManager().addOnBackStackChangedListener(onBackStackChangedListener);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}


	public void switchContent() {

		fragment = new SearchFragment();
		final FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace without addToBackStack keeps the first fragment off the back stack, so the count
		// stays 0 and no up arrow shows; commitAllowingStateLoss avoids an IllegalStateException
		// if state was already saved.
		ft.replace(R.id.container, fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean onSupportNavigateUp() {
		if (fragmentManager.getBackStackEntryCount() > 0) {
			// Pops the top back-stack entry through normal back handling and reports the up event
			// as handled.
			super.onBackPressed();
			return true;
		} else {
			return super.onSupportNavigateUp();
		}
	}

}
