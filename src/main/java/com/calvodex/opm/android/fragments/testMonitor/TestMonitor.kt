/*
 * Replaces the host activity's action bar with a custom centred view titled with the
 * tools_testMonitors string, hides the activity's drawer, and returns a ComposeView that draws
 * ToolMonitorHomeScreen. The screen gets this fragment, the action bar and the view model, so
 * newInstance has to have set viewModel before onCreateView runs.
 */
package com.calvodex.opm.android.fragments.testMonitor

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.fragments.BaseFragment

class TestMonitor : BaseFragment() {

    /**
     * Only newInstance assigns this; reading it before that throws
     * UninitializedPropertyAccessException, which would happen inside setContent.
     */
    lateinit var viewModel: ToolMonitorViewModel

    @SuppressLint("InflateParams")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Assumes the host is a SliderBaseActivity with a support action bar; otherwise the cast
        // throws ClassCastException or the !! throws NullPointerException.
        val supportActionBar = (requireActivity() as SliderBaseActivity).supportActionBar!!

        // Shadows the inflater parameter; the layout is inflated with a null parent, which is why
        // the InflateParams lint warning is suppressed.
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView: View = inflater.inflate(R.layout.action_bar, null)

        val layoutParams = ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        )
        val title = customView.findViewById<TextView>(R.id.title)

        supportActionBar.apply {
            setCustomView(customView, layoutParams)
            setDisplayShowTitleEnabled(true)
            setIcon(null)
            // Inside this apply block, the local title TextView shadows ActionBar's title
            // property, so the text goes onto the custom view.
            title.setText(R.string.tools_testMonitors)
            title.gravity = Gravity.START
        }
        (requireActivity() as SliderBaseActivity).apply {
            hideDrawer()
        }

        return ComposeView(requireContext()).apply {
            setContent {
                ToolMonitorHomeScreen(requireActivity(),supportActionBar,this@TestMonitor,viewModel)
            }
        }
    }

    companion object {
        fun newInstance(viewModel: ToolMonitorViewModel) : TestMonitor{
            return TestMonitor().apply {
                this.viewModel = viewModel
            }
        }
    }

}
