package com.calvodex.fwa.api

/** State of a call of the view-based (non-Compose) firewall screens. */
enum class ApiResult { LOADING, LOADING_MORE, SUCCESS, ERROR, NO_INTERNET }
