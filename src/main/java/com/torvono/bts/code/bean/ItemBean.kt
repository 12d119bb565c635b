/*
 * Holds one entry's fields for JSON through Moshi; every property has a default, and only check
 * and speed stay mutable.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class ItemBean(
    val name: String = "",
    val ip: String= "",
    val country: String= "",
    val nameSort: String= "",
    val countryLong: String= "",
    val linkString1: String= "",
    val linkString2: String= "",
    val weight: Int= 0,

    var  check:Boolean =false,

    var  speed:Int =0,
)
