/*
 * Pairs a probe's display name with the id that device names end in.
 */
package com.calvodex.pushnotification.notification

data class Probe(val displayName: String, val id: String)
