/*
 * Shows the notification screen inside this activity. onCreate sets the layout and status bar,
 * reads the launch intent into fromAppSettings, adds a NotificationFragment only on a fresh start,
 * then installs the toolbar and a back-stack listener. The up button and that listener both read
 * fragmentName: up pops the back stack while it differs from the notifications title and finishes
 * the activity otherwise. When the back stack empties, the title is restored and, if
 * updatefragment was set, a fresh fragment is added.
 */
package com.calvodex.opm.android.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager

import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.NotificationFragment
import com.calvodex.opm.android.utils.OPMDelegate

/**
 * The type Notification activity extends appcompact activity.
 *
 * It shows the notification fragment wrapper
 */
class NotificationActivity : AppCompatActivity() {
    var actionbarTitle: TextView? = null
    var action_bar: View? = null
    /**
     * When true at the moment the back stack becomes empty, the listener adds a new
     * NotificationFragment and resets this to false.
     */
    var updatefragment = false
    /**
     * The initial text is replaced in onCreate by the localized notifications title, which
     * onOptionsItemSelected compares against.
     */
    var fragmentName = "Notifications"
    var p: ActionBar.LayoutParams? = null

    /**
     * Whether the activity was opened for the notification preferences.
     */
    var fromAppSettings = false

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            OPMDelegate.dINSTANCE.setBottomNavigationPostion(4)
        }

        this.fragmentName = getString(R.string.actionbar_notifications)
        setContentView(R.layout.activity_notification)

        this.window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = resources.getColor(R.color.home_status_bar)
        }

        // categories can be null when the intent carries none, so it is checked before contains;
        // any other category leaves this false.
        fromAppSettings = intent.categories != null && intent.categories.contains("android.intent.category.NOTIFICATION_PREFERENCES")

        // load appropriate fragment
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the existing fragment, so adding another
            // here would stack a duplicate.
            callToNotificationFragment()
        }

        val mToolBar = findViewById<View>(R.id.start_tool_bar) as Toolbar
        setSupportActionBar(mToolBar)

        initActionBar()
        supportFragmentManager.addOnBackStackChangedListener(onBackStackChangedListener)
    }

    @SuppressLint("CommitTransaction")
    private fun callToNotificationFragment() {
        val fragment = NotificationFragment()
        val bundle = Bundle()
        // Reads fromAppSettings, so onCreate must compute it before calling this.
        bundle.putBoolean("from_app_settngs", fromAppSettings)
        fragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.nfragment, fragment)
        fragmentTransaction.commit()

    }

    /**
     * Init ActionBar with a toolbar
     */
    fun initActionBar() {
        val actionBar = supportActionBar

        //Replace the back button
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back_opm, null)
        // Throws if the drawable resource cannot be loaded.
        val wrappedDrawable = DrawableCompat.wrap(drawable!!)
        actionBar?.setHomeAsUpIndicator(wrappedDrawable)

        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // E.g. after a child fragment changed fragmentName, up pops one entry; once the
                // name equals the notifications title again, up closes the activity.
                if (fragmentName != getString(R.string.actionbar_notifications)) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private val onBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
        // Only an empty back stack resets the title; popping while deeper entries remain leaves
        // fragmentName unchanged.
        if (supportFragmentManager.backStackEntryCount == 0) {
            fragmentName = getString(R.string.actionbar_notifications)
            if (updatefragment) {
                callToNotificationFragment()
                updatefragment = false
            }
        }
    }
}
