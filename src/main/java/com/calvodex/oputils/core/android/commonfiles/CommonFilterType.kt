package com.calvodex.oputils.core.android.commonfiles

/**
 * Which option set the filter popup shows.
 */
enum class CommonFilterType { IPV4, IPV6, PORT }
