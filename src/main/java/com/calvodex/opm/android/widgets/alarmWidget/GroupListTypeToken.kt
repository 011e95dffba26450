package com.calvodex.opm.android.widgets.alarmWidget

import com.google.gson.reflect.TypeToken
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroupPersisted

/**
 * TypeToken for deserializing group list from Gson.
 * 
 * This class provides type information for Gson to properly deserialize
 * lists of GlanceWidgetDataGroupPersisted objects from JSON.
 */
private class GroupListTypeToken : TypeToken<List<GlanceWidgetDataGroupPersisted>>()
