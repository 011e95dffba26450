package com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.CommonInventoryListFragment
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab

/** One list page per inventory tab, in tab order. */
class CommonInventoryListViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = InventoryTab.tabPositionTabKeyMap.size

    override fun createFragment(position: Int): Fragment =
        CommonInventoryListFragment.newInstance(InventoryTab.tabPositionTabKeyMap[position]!!)
}
