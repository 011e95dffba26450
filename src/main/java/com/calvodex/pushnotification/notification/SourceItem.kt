/*
 * Holds one selectable source entry for a Compose list, with its selection kept in a MutableState.
 * Equality and hashing use the name, the id and the current selection value. Because of this, an
 * item's hash changes whenever it is toggled. deepCopy gives the copy its own state, so toggling
 * the copy leaves the original unchanged.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class SourceItem(
    val displayName: String, val id: String,
    var isSelected: MutableState<Boolean> = mutableStateOf(false),
    val probeName: String? = null,
    val probeID: String? = null
) {

    // Selection is compared by its value; probe fields are not part of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SourceItem
        if (displayName != other.displayName) return false
        if (id != other.id) return false
        return isSelected.value == other.isSelected.value
    }

    /**
     * The plain data-class copy would share the same MutableState, whereas this creates a new one.
     */
    fun deepCopy(): SourceItem = SourceItem(
        displayName = this.displayName,
        id = this.id,
        isSelected = mutableStateOf(this.isSelected.value),
        probeName = this.probeName,
        probeID = this.probeID
    )

    /**
     * Uses the same three fields as equals, keeping equal items' hashes equal.
     */
    override fun hashCode(): Int {
        var result = displayName.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + isSelected.value.hashCode()
        return result
    }

}
