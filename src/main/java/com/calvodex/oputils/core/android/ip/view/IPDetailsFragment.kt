/*
 * Shows details for the IP address passed in as a navigation argument, switching between loading,
 * empty or error, no-network and list views. onCreateView inflates the binding, builds the view
 * model around the header view and wires the recycler to the adapter. It then caches the state
 * layouts and calls setupFragment and observeUI in that order. setupFragment checks connectivity
 * and either asks the view model to load the id or shows the no-network layout. observeUI maps the
 * view model's LiveData to layout visibility, and both retry buttons re-run setupFragment.
 */
package com.calvodex.oputils.core.android.ip.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.oputils.core.android.ip.adapter.IPDetailsAdapter
import com.calvodex.oputils.core.android.ip.viewmodel.IPDetailsViewModel
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentIpdetailsBinding
import com.zoho.apptics.oputils.ZAEvents

class IPDetailsFragment : BaseFragment() {

    private lateinit var binding: FragmentIpdetailsBinding
    lateinit var viewModel: IPDetailsViewModel
    private val args: IPDetailsFragmentArgs by navArgs()
    var adapter: IPDetailsAdapter = IPDetailsAdapter()
    private lateinit var errorMessage: TextView
    private lateinit var retryButton: MaterialButton
    private lateinit var noNetworkretryButton: MaterialButton
    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var lazyLoadingLayout: LinearLayout


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.IP_AddressesDetails)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ipdetails, container, false)
        // The view model is handed the header view itself, so it can only be built after inflation
        // and before binding.ipViewModel is assigned.
        viewModel = IPDetailsViewModel(binding.header)
        initActionBar(resources.getString(R.string.ip_details))
        binding.lifecycleOwner = this
        binding.oputilsRecycler.layoutManager = LinearLayoutManager(context)
        binding.oputilsRecycler.adapter = adapter
        binding.ipViewModel = viewModel
        // These lateinit views are read by setupFragment and observeUI, so they must all be
        // assigned before those two calls below.
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root
        setupFragment()
        observeUI()
        // This changes the navigation bar colour of the whole activity window, not just this
        // fragment's views.
        requireActivity().window.navigationBarColor = Color.BLACK
        return binding.root
    }

    /**
     * To observe LiveData's from the view-model
     */
    private fun observeUI() {
        // Each visibility LiveData carries a Boolean: true shows the layout, false hides it with
        // GONE so it takes no space.
        viewModel.loadingVisibility.observe(viewLifecycleOwner, Observer{
            loadingLayout.visibility= if(it) View.VISIBLE else View.GONE
        })
        viewModel.emptyVisibility.observe(viewLifecycleOwner, Observer {
            emptyLayout.visibility= if(it) View.VISIBLE else View.GONE
        })
        noNetworkretryButton.setOnClickListener {
            setupFragment()
        }
        // On each error emission the header is hidden and the message replaced, and the retry
        // listener is set again, replacing the previous one.
        viewModel.exceptionfromError.observe(viewLifecycleOwner, { it  ->
            binding.header.visibility = View.GONE
            errorMessage.text = it
            retryButton.setOnClickListener{
                setupFragment()
            }
        })
    }

    /**
     * Method to set up the View
     */
    private fun setupFragment(){
        // The header text is set before the connectivity check, though both branches below hide
        // the header.
        binding.header.text = args.id
        if (Util.isDeviceOnline(activity)) {
            noNetworkLayout.visibility = View.GONE
            binding.header.visibility = View.GONE
            viewModel.setUp(args.id, context)
        } else {
            binding.header.visibility = View.GONE
            noNetworkLayout.visibility = View.VISIBLE
            binding.oputilsRecycler.visibility = View.GONE
        }
        }


    companion object {
        /**
         * args reads the fragment's arguments through navArgs, so an instance made here needs
         * those arguments set before its view is created.
         */
        fun newInstance(): IPDetailsFragment {
            return IPDetailsFragment()
        }
    }
}
