package com.calvodex.opm.android.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.android.adapters.GroupDeviceListAdapter
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class DeviceDetailsFragment : BaseFragment(),
    ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener,
    RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell,
    ProbesslListener {

    private var groupMembersList: RecyclerView? = null
    var memberListheader: TextView? = null
    var memberType: TextView? = null
    var membersTitle: TextView? = null

    private suspend fun listGroupMembers(dials: String?) {
        // Returns without touching the views when there is no data or the fragment is detached.
        if (dials == null || !isAdded) return

        // Malformed JSON makes this throw JSONException to the caller.
        val resultArray = JSONArray(dials)
        var titleType = "Groups List"

        // An empty array leaves the current adapter and headings untouched.
        if (resultArray.length() != 0) {
            // Each recognised groupType overwrites titleType, so the last matching member decides
            // the headings. Unrecognised or missing types leave the previous value.
            for (i in 0 until resultArray.length()) {
                val member = resultArray.optJSONObject(i)
                if (member != null && member.has("groupType")) {
                    when {
                        member.optString("groupType").equals("Device", ignoreCase = true) -> titleType = "Device"
                        member.optString("groupType").equals("Interface", ignoreCase = true) -> titleType = "Interface"
                        member.optString("groupType").equals("Group", ignoreCase = true) -> titleType = "Group"
                    }
                }
            }

            val members = parseGroupMembers(resultArray)

            withContext(Dispatchers.Main) {
                // The fragment can detach while the array is parsed off the main thread, so this
                // is checked again before requireContext(), which would throw once detached.
                if (!isAdded) return@withContext

                if (groupMembersList?.layoutManager == null) {
                    // The layout manager is set only once and kept across refreshes.
                    groupMembersList?.layoutManager = LinearLayoutManager(requireContext())
                }

                val memberAdapter = GroupDeviceListAdapter(context, members)
                groupMembersList?.adapter = memberAdapter

                groupMembersList?.addOnItemTouchListener(
                    RecyclerItemClickListener(activity, groupMembersList, this@DeviceDetailsFragment)
                )
                groupMembersList?.setHasFixedSize(true)
                groupMembersList?.itemAnimator = null

                // "Group", an unknown type or no groupType at all fall through to the group
                // headings.
                when (titleType) {
                    "Device" -> {
                        memberListheader?.text = "Devices List"
                        membersTitle?.text = "Device Name"
                        memberType?.text = "Device Type"
                    }
                    "Interface" -> {
                        memberListheader?.text = "Interfaces List"
                        membersTitle?.text = "Interface Name"
                        memberType?.text = "Interface Type"
                    }
                    else -> {
                        memberListheader?.text = "Groups List"
                        membersTitle?.text = "Group Name"
                        memberType?.text = "Group Type"
                    }
                }
            }
        }
    }

    fun parseGroupMembers(resultArray: JSONArray): List<GroupMember> {
        val list = mutableListOf<GroupMember>()
        for (i in 0 until resultArray.length()) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            val memberObj = resultArray.optJSONObject(i)
            if (memberObj != null) {
                // Missing keys become empty strings, not null.
                val groupType = memberObj.optString("groupType", "")
                val displayName = memberObj.optString("displayname", "")

                list.add(
                    GroupMember(
                        groupType,
                        displayName,
                        memberObj
                    )
                )
            }
        }
        return list
    }
}
