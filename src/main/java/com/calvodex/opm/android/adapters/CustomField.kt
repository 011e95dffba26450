/*
 * Holds one title and its data text, shown as a row by CustomFieldAdapter.
 */
package com.calvodex.opm.android.adapters

data class CustomField(val title: String, val data: String)
