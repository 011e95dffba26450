package com.calvodex.mes_utils.common.api

import org.json.JSONArray
import org.json.JSONObject

/**
 * Filters applied on the firewall pages, kept per key (e.g. "devices-filters", "inventory_time") for
 * the app session, so a list and its filter page share them. Filter values are JSON objects of
 * option key to an array of selected values (e.g. {"timeFrame":["last7"],"rid":["12"]}), or plain strings.
 */
object GlobalFilterQueryHolder {
    private val queries = HashMap<String, String>()

    fun getQuery(filterKey: String, default: String = ""): String = queries[filterKey] ?: default

    fun setQuery(filterKey: String, query: String) {
        queries[filterKey] = query
    }

    fun areTheQueriesSame(filterKey: String, query: String, default: String = ""): Boolean =
        getQuery(filterKey, default) == query

    /** Drops [value] from option [option] of the JSON query under [filterKey]; returns the new query. */
    fun removeFilterOption(filterKey: String, option: String, value: String): String {
        val json = try { JSONObject(getQuery(filterKey, "{}")) } catch (e: Exception) { JSONObject() }
        val values = json.optJSONArray(option) ?: JSONArray()
        val rest = JSONArray((0 until values.length()).map { values.optString(it) }.filter { it != value })
        if (rest.length() == 0) json.remove(option) else json.put(option, rest)
        return json.toString().also { setQuery(filterKey, it) }
    }

    fun clear() = queries.clear()
}
