/*
 * Groups selectable SourceItem children under one device name and keeps the isAllSelected flag in
 * step with them. Construction starts one snapshotFlow observer per child on the main dispatcher,
 * and each emission recomputes the flag from the whole list. selectAll and disSelectAll therefore
 * only write children, and the flag follows. Equality and hashing use the flag's current value.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

data class InterfaceItem(val device: String, var list: List<SourceItem>, var isAllSelected: MutableState<Boolean> = mutableStateOf(false)) {
    val isPartiallySelected: State<Boolean> = derivedStateOf {
        // True only when the children are a mix of selected and unselected; an empty or uniform
        // list gives false.
        list.any { it.isSelected.value } && list.any { !it.isSelected.value }
    }

    init {
        list.forEach {
            snapshotFlow {
                it.isSelected.value
            }.onEach {
                isAllSelected.value = list.all { it.isSelected.value }
            }.launchIn(CoroutineScope(Dispatchers.Main))

        }
    }

    fun deepCopy(): InterfaceItem {
        // Children are copied with their own deepCopy, and the new holder starts from the current
        // flag value; the copy's init attaches fresh observers to the copied children.
        return InterfaceItem(device, list.map { it.deepCopy() }, mutableStateOf(isAllSelected.value))
    }

    fun selectAll(){
        list.map { it.isSelected.value = true }
    }

    fun disSelectAll(){
        list.map { it.isSelected.value = false }
    }

    // Compares the selection value rather than the state holder instance
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as InterfaceItem
        if (device != other.device) return false
        if (list != other.list) return false
        return isAllSelected.value == other.isAllSelected.value
    }

    override fun hashCode(): Int {
        var result = device.hashCode()
        result = 31 * result + list.hashCode()
        result = 31 * result + isAllSelected.value.hashCode()
        return result
    }
}
