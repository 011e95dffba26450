/*
 * Shows the details of one network port by inflating a data-bound layout, handing it this
 * fragment's recycler adapter and view model, then asking the view model to load data for the id
 * and ifIndex from the navigation arguments. The view model's LiveData drive the loading, empty
 * and header views. The fragment itself chooses between the no-network layout and a real load
 * based on connectivity. Both retry buttons lead back to the same setup step, so every retry
 * repeats the connectivity check and the request.
 */
package com.calvodex.oputils.core.android.ports

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.navigation.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.oputils.core.android.ip.adapter.IPDetailsAdapter
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentPortdetailsBinding
import com.zoho.apptics.oputils.ZAEvents

class PortDetailsFragment : BaseFragment() {
    companion object {
        fun newInstance() = PortDetailsFragment()
    }

    private val args: PortDetailsFragmentArgs by navArgs()
    var adapter = IPDetailsAdapter()
    var viewModel = PortDetailsViewModel()
    private var lazyLoadingLayout: LinearLayout? = null
    private lateinit var emptyLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var errorMessage: TextView
    private lateinit var retryButton: MaterialButton
    private lateinit var noNetworkretryButton: MaterialButton
    private lateinit var binding: FragmentPortdetailsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.portsDetails)
        // The view references below are cached from the binding before setupFragment and observeUI
        // run, because both read these lateinit fields and would throw if they were still unset.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_portdetails, container, false)
        initActionBar(getString(R.string.port_details))
        // With a lifecycle owner set, LiveData used in the layout's binding expressions updates
        // the views on its own.
        binding.lifecycleOwner = this
        binding.detailsRecycler.layoutManager = LinearLayoutManager(context)
        binding.detailsRecycler.adapter = adapter
        binding.viewmodel = viewModel
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root
        setupFragment()
        observeUI()
        requireActivity().window.navigationBarColor = Color.BLACK
        return binding.root
    }

    private fun observeUI() {
        viewModel.loadingVisibility.observe(viewLifecycleOwner) { isvisible ->
            loadingLayout.visibility = if (isvisible) View.VISIBLE else View.GONE
        }
        viewModel.emptyVisibility.observe(viewLifecycleOwner) { isvisible ->
            emptyLayout.visibility = if (isvisible) View.VISIBLE else View.GONE
        }
        viewModel.headertext.observe(viewLifecycleOwner) { headertext ->
            binding.header.text = headertext
        }
        noNetworkretryButton.setOnClickListener {
            setupFragment()
        }
        // Each error message hides the header, shows its text in the empty view and sets the retry
        // listener again, which replaces the earlier listener rather than adding a second one.
        viewModel.exceptionfromError.observe(viewLifecycleOwner) {
            binding.header.visibility = View.GONE
            errorMessage.text = it
            retryButton.setOnClickListener {
                setupFragment()
            }
        }

    }

    private fun setupFragment() {
        binding.header.visibility = View.VISIBLE
        // When offline no request is sent, and the no-network layout stays up until its retry
        // button calls this method again.
        if (Util.isDeviceOnline(activity)) {
            noNetworkLayout.visibility = View.GONE
            viewModel.setUp(args, context)
        } else {
            noNetworkLayout.visibility = View.VISIBLE
            binding.detailsRecycler.visibility = View.GONE
            binding.header.visibility = View.GONE
        }
    }





    override fun onResume() {
        super.onResume()
    }

}
