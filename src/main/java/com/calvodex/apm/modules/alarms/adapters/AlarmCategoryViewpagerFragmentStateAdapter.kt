/*
 * Supplies a three-page ViewPager2 with alarm category fragments, and tells each one which
 * category to show through its "type" argument.
 */
package com.calvodex.apm.modules.alarms.adapters

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calvodex.apm.modules.alarms.AlarmCategoryViewpagerFragment

class AlarmCategoryViewpagerFragmentStateAdapter(fragment:Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
       var fragment=AlarmCategoryViewpagerFragment()

        var bundle= Bundle()

        // Positions 0 and 1 map to "critical" and "warning", and any other position, including 2,
        // gets "clear".
        when(position){
            0->{
                bundle.putString("type","critical")
            }
            1->{
                bundle.putString("type","warning")
            }
            else->{
                bundle.putString("type","clear")
            }
        }
        fragment.arguments=bundle
        return fragment
    }
}
