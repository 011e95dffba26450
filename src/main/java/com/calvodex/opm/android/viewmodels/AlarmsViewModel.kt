/*
 * Keeps alarm lists per tab in alarmListMap and publishes the selected alarm as currentAlarm and
 * its row as changeSelectedAlarmBG. updateAlarmsList(curTab, response) rebuilds one tab's list
 * from JSON and restores the previous row on the shown tab. updateCurrentAlarm(curTab) switches
 * tabs and selects the first row. Alarm("", "", "", -1) means no selection, and LiveData values
 * are set directly, so calls belong on the main thread.
 */
package com.calvodex.opm.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calvodex.opm.android.utils.ApiResult

import org.json.JSONArray

class AlarmsViewModel : ViewModel() {
    val refreshList = MutableLiveData(0)
    var prevPosition = 0
    var currentTab = 0
    var alarmListMap = HashMap<Int, ArrayList<Alarm>>()
    private var alarmsList = ArrayList<Alarm>()

    private val _currentAlarm = MutableLiveData<Alarm>()
    val currentAlarm: LiveData<Alarm>
        get() = _currentAlarm

    fun updateCurrentAlarm(alarm: Alarm) {
        _currentAlarm.value = alarm
    }

    fun updateAlarmsList(alarmsList: ArrayList<Alarm>) {
        this.alarmsList = alarmsList
        if (alarmsList.isNotEmpty()) {
            _currentAlarm.value = alarmsList.get(0)
        } else {
            _currentAlarm.value = Alarm("", "", "", -1) // empty object
        }
    }

    var stopPreLoading = false
    val currentState: MutableLiveData<ApiResult> = MutableLiveData()
    fun reset() {
        currentState.value = ApiResult.NONE
        prevPosition = 0
        _currentAlarm.value = Alarm("", "", "", -1)
    }

    fun updateAlarmsList(curTab: Int, response: JSONArray) {
        // Reuses and clears the tab's existing list object, so holders of that list see the new
        // rows; a newly created list is stored in the map only at the end.
        val alarmsList = alarmListMap.getOrDefault(curTab, ArrayList()) ?: return
        alarmsList.clear()
        for (i in 0 until response.length()) {
            val entity = response.getJSONObject(i)
            // A missing alarmId becomes "0" through optLong.
            val alarm = Alarm(
                entity.optLong("alarmId").toString() ?: "",
                entity.optString("deviceName") ?: "",
                entity.optString("entity") ?: "",
                i
            )
            alarmsList.add(alarm)
        }
        if (currentTab == curTab) {
            // The previous row is kept while still in range; e.g. prevPosition 3 with two rows
            // falls back to row 0, and an empty list leaves changeSelectedAlarmBG unchanged.
            if (prevPosition < alarmsList.size) {
                _currentAlarm.value = alarmsList[prevPosition]
                changeSelectedAlarmBG.value = prevPosition
            } else {
                if (alarmsList.isNotEmpty()) {
                    _currentAlarm.value = alarmsList.get(0)
                    changeSelectedAlarmBG.value = 0
                } else {
                    _currentAlarm.value = Alarm("", "", "", -1) // empty object
                }
            }
        }
        alarmListMap[curTab] = alarmsList
    }

    /**
     * A tab that has not been loaded yet selects the empty alarm.
     */
    fun updateCurrentAlarm(curTab: Int) {
        currentTab = curTab
        val alarmsList = alarmListMap.getOrDefault(curTab, ArrayList())
        if (alarmsList != null && alarmsList.size != 0) {
            changeSelectedAlarmBG.value = 0
            _currentAlarm.value = alarmsList.get(0)
        } else {
            _currentAlarm.value = Alarm("", "", "", -1) // empty object
        }
    }

    var changeSelectedAlarmBG = MutableLiveData<Int>()
}
