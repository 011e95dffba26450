/*
 * Hosts the navigation graph behind a toolbar and a locked drawer. On a fresh launch it routes to
 * a start screen named by the intent's "fragment" extra. onCreate initializes API and registers a
 * back handler that finishes the activity. It then wires the toolbar and navigation view to the
 * NavController before callFragments runs. Up navigation closes the activity instead when it was
 * opened straight onto monitor details and is still there.
 */
package com.calvodex.apm.modules.common

import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.navigation.NavigationView
import com.calvodex.apm.R
import com.calvodex.apm.api.API
import com.calvodex.apm.databinding.ActivityMainBinding
import com.calvodex.apm.utils.kotlin_extensions.layout_utils.FullPageOverlayProgressLoader

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    lateinit var drawer: DrawerLayout
    lateinit var toolbar: Toolbar
    private lateinit var fullPageOverlayProgressLoader: FullPageOverlayProgressLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        API.initialize()
        // Registered with this activity as lifecycle owner and enabled from the start, so system
        // back finishes the activity rather than popping the navigation back stack.
        onBackPressedDispatcher.addCallback(this,object :OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                println("back pressed in main activity ")
                finish()
            }

        })
        println("bun"+intent.extras?.getString("fragment"))
        fullPageOverlayProgressLoader = FullPageOverlayProgressLoader(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        appBarConfiguration = AppBarConfiguration(navController.graph)
        toolbar.setupWithNavController(navController,appBarConfiguration)
        val navView: NavigationView = findViewById(R.id.nav_view)
        navView.setupWithNavController(navController)
        // This is a local value, and the drawer property declared above is not assigned in this
        // method.
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)

        // Locked closed, so the user cannot open the drawer by gesture.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The toolbar icon tries navigateUp first and calls the superclass handler only when
        // nothing was popped, so it skips the MonitorDetails check in the overridden
        // onSupportNavigateUp.
        toolbar.setNavigationOnClickListener { if (!navController.navigateUp(appBarConfiguration)) super.onSupportNavigateUp()}
        setSupportActionBar(toolbar)
        // Routes only when launched with extras and not restoring, so a configuration change does
        // not navigate a second time.
        if(intent.extras!=null && savedInstanceState==null){
            callFragments(intent)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // This comparison is case-sensitive, while callFragments ignores case. For example,
        // launched with "MonitorDetails" and still on monitorDetailsFragment, up closes the
        // activity instead of going to the graph's start.
        if(intent.extras?.getString("fragment")=="MonitorDetails"){
            if(navController.currentDestination?.id==R.id.monitorDetailsFragment){
                finish()
                return true
            }
        }

        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    private fun callFragments(intent: Intent) {
        var bun: Bundle? = null
        // Each branch compares the extra ignoring case, and a null or unknown value falls through
        // to the outages destination.
        if (intent.extras?.getString("fragment").equals("Groups", true)) {
            navController.navigate(R.id.nav_monitor_groups)
            supportActionBar?.setDisplayShowTitleEnabled(true)
            toolbar.title = "Monitor Groups"
        } else if (intent.extras?.getString("fragment").equals("Inventory", true)) {
            navController.navigate(R.id.nav_infrastructure)
        } else if (intent.extras?.getString("fragment").equals("Alarms", true)) {
            navController.navigate(R.id.nav_alarms)
        } else if (intent.extras?.getString("fragment").equals("MonitorDetails", true)) {
                // A missing "data" bundle is replaced by one with an empty resource_id, so the
                // destination still receives that key.
                bun = intent.extras?.getBundle("data")
                if(bun==null){
                    bun =bundleOf()
                    bun.putString("resource_id","")
                }
            navController.navigate(R.id.monitorDetailsFragment,bun)

        }
        else{
                navController.navigate(R.id.nav_outages)
            }
    }

}
