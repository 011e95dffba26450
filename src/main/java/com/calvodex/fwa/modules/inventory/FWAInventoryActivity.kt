/*
 * Hosts the inventory navigation graph in a toolbar activity that opens and closes with no
 * animation. navigate2FWAInventoryDetails wraps the caller's bundle under the details_page extra.
 * On first creation, onCreate reads that bundle back and jumps straight to the details fragment,
 * replacing the graph's start destination. The toolbar's navigation button and the up action both
 * go back through the navigation controller.
 */
package com.calvodex.fwa.modules.inventory

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.google.android.material.appbar.MaterialToolbar
import com.calvodex.fwa.R

class FWAInventoryActivity : AppCompatActivity() {

	private lateinit var navController: NavController

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Runs before setContentView and again after finish, so both opening and closing use
		// zero-duration transitions.
		transitionSilent()
		setContentView(R.layout.fwa_activity_inventory)

		val toolBar = findViewById<MaterialToolbar>(R.id.toolbar)!!
		val navHostFragment =
			supportFragmentManager.findFragmentById(R.id.nav_host_activity_inventory) as NavHostFragment
		navController = navHostFragment.navController
		setSupportActionBar(toolBar)
		// Skipped when state is restored, because the controller already brings back its own back
		// stack. Popping the start destination inclusively means that pressing back from details
		// closes the activity.
		if (savedInstanceState == null) intent.getBundleExtra(FWAInventoryDetailsBundle)?.let {
			navController.navigate(
				R.id.inventoryDetailsFragment, it, NavOptions.Builder()
					.setPopUpTo(navController.graph.startDestinationId, true).build()
			)
		}
		toolBar.setNavigationOnClickListener {
			onBackPressedDispatcher.onBackPressed()
		}
		val appBarConfiguration = AppBarConfiguration.Builder().build()
		NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
	}

	override fun onSupportNavigateUp(): Boolean {
		// Falls back to the activity's default handling when the controller has nothing left to
		// pop.
		return navController.navigateUp() || super.onSupportNavigateUp()
	}

	private fun transitionSilent() {
		overridePendingTransition(0, 0)
	}

	override fun finish() {
		super.finish()
		transitionSilent()
	}

	companion object {

		const val FWAInventoryDetailsBundle = "details_page"

		fun navigate2FWAInventoryDetails(activity: AppCompatActivity, data: Bundle) {
			val i = Intent(activity, FWAInventoryActivity::class.java)
			Bundle().apply {
				// The nesting matches getBundleExtra in onCreate, which expects a Bundle under
				// this key.
				this.putBundle(FWAInventoryDetailsBundle, data)
				i.putExtras(this)
			}
			activity.startActivity(i)
		}
	}

}
