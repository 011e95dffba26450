package com.calvodex.apm.modules.alarms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvodex.apm.R
import com.calvodex.apm.databinding.FragmentAlarmsBinding
import com.calvodex.apm.modules.alarms.adapters.AlarmCategoryViewpagerFragmentStateAdapter
import com.calvodex.apm.utils.kotlin_extensions.initSearchView
import com.calvodex.apm.utils.kotlin_extensions.reduceDragSensitivity
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Host of the alarm tabs (critical, warning, clear). Each tab is an AlarmCategoryViewpagerFragment
 * that shares this fragment's AlarmsViewModel, so one search query filters every tab.
 */
class AlarmsFragment : Fragment() {

    private lateinit var binding: FragmentAlarmsBinding
    private lateinit var alarmsViewModel: AlarmsViewModel
    private lateinit var searchItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        alarmsViewModel = ViewModelProvider(this)[AlarmsViewModel::class.java]
        // Back closes the activity, as on the other screens a tile opens.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlarmsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewPager.adapter = AlarmCategoryViewpagerFragmentStateAdapter(this)
        binding.viewPager.reduceDragSensitivity()
        val titles = listOf(R.string.critical, R.string.warning, R.string.clear)
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu, menu)
        searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = getString(R.string.search_alarms)
        searchItem.initSearchView(requireActivity() as AppCompatActivity, searchView)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = true

            override fun onQueryTextChange(newText: String): Boolean {
                alarmsViewModel.searchQuery = newText.trim()
                return true
            }
        })
    }

    override fun onPause() {
        // searchItem is unset until the menu is created.
        if (::searchItem.isInitialized) searchItem.collapseActionView()
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
