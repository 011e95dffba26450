/*
 * Drops query parameters containing "apikey" in any case from a URL's text, keeping the rest in
 * order.
 */
package com.calvodex.apm.utils.api_utils

import java.net.URL

/**
 * returns the url without query parameters containing the api key
 */
fun getModifiedUrl(url: URL): String {
    var urlText: String
    val stringBuilder = StringBuilder()

    val query = url.query
    if (!query.isNullOrEmpty()) {
        val arrofstr: Array<String> = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        println("arrofstr$arrofstr")

        for (temp in arrofstr) {
            if (!temp.contains("apikey", true)) {
                stringBuilder.append(temp).append("&")
            }
        }

        // E.g. query "a=1&apiKey=x&b=2" leaves "a=1&b=2&", and the trailing "&" is trimmed below;
        // every occurrence of the query text in the URL is replaced.
        urlText = url.toString().replace(query, stringBuilder.toString())
        if (urlText.endsWith("&")) {
            urlText = urlText.substring(0, urlText.length - 1)
        }

    } else {
        urlText = url.toString()
    }
    return urlText
}
