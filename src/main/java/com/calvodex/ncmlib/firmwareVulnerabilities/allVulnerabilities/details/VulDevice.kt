/*
 * Holds one vulnerable device row, with its fields filled by position from a response cell array.
 */
package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details

data class VulDevice(
    val id: String, //0
    val hostname: String, //1
    val vendor: String, //2
    val version: String, //3
    val series: String, //4
    val model: String, //5
    val reported: String, //6
)
