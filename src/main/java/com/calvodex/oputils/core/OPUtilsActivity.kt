/*
 * Hosts a navigation graph of IP, subnet, switch and port utility screens, and picks the first
 * screen from the intent's "title" extra. It does this only on a fresh start, because the
 * navigation controller restores its own back stack after recreation. Back and up presses follow
 * the same rule. On one of those four top-level screens the activity finishes. Anywhere else it
 * steps back one level inside the graph.
 */
package com.calvodex.oputils.core

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.appbar.AppBarLayout
import com.calvodex.oputils.core.android.utilities.AppDataBindingComponent

/**
 * Main activity for OPUtils functionality.
 */
class OPUtilsActivity : AppCompatActivity() {
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_main_oputils)
        // Drawing system bar backgrounds and clearing translucent status are both required for the
        // status bar colour below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = resources.getColor(R.color.theme_status_bar)
        window.navigationBarColor = resources.getColor(R.color.theme_action_bar)

        // Must run after setContentView; the cast throws if the fragment under that id is not a
        // NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_oputils) as NavHostFragment
        // Set before fragments inflate their bindings so they use this component.
        DataBindingUtil.setDefaultComponent(AppDataBindingComponent())
        setSupportActionBar(findViewById(R.id.toolbar))
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        // Removes the app bar shadow.
        appBarLayout.outlineProvider = null
        navController = navHostFragment.findNavController()
        val pageName = intent.getStringExtra("title")
        // On recreation the back stack is already restored, so navigating again would push a
        // duplicate screen. A missing or unmatched title leaves the graph on its start
        // destination.
        if (savedInstanceState == null) when (pageName) {
            "IP Addresses" -> {
                navController.navigate(R.id.nav_ip)
            }
            "Subnets" -> {
                // Subnets and Switches share a destination pattern and receive their title as an
                // argument.
                val bundle = Bundle().apply {
                    putString(
                        "title",
                        "Subnets"
                    )
                }
                navController.navigate(R.id.nav_subnet, bundle)
            }
            "Switches" -> {
                val bundle = Bundle().apply {
                    putString(
                        "title",
                        "Switches"
                    )
                }
                navController.navigate(R.id.nav_switch, bundle)
            }
            "Ports" -> {
                navController.navigate(R.id.nav_port)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_oputils)
        val currentId = navController.currentDestination?.id
        // On a top-level screen, up closes the activity. On a deeper screen it pops one level and
        // returns without applying the transition below.
        when (currentId) {
            R.id.nav_ip,
            R.id.nav_subnet,
            R.id.nav_switch,
            R.id.nav_port -> finish()
            else -> {
                navController.navigateUp()
                return super.onSupportNavigateUp()
            }
        }

        // Custom exit animation is applied only when the package name contains that identifier.
        if (packageName?.contains("com.calvodex.opm") == true) {
            overridePendingTransition(
                R.anim.default_enter,
                R.anim.default_exit
            )
        }
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_oputils)
        val currentId = navController.currentDestination?.id
        when (currentId) {
            R.id.nav_ip,
            R.id.nav_subnet,
            R.id.nav_switch,
            R.id.nav_port -> finish()
            else -> {
                // Returning here stops the default back handling from also running after the
                // in-graph pop.
                navController.navigateUp()
                return
            }
        }
        super.onBackPressed()
    }
}
