/*
 * Holds one location lookup result as seven strings, each defaulting to empty when missing, read
 * and written through a generated Moshi adapter.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass as JsonModel

@JsonModel(generateAdapter = true)
data class AddressInfoBean(
    val country: String = "",
    val country2: String = "",
    val region: String = "",
    val city: String = "",
    val ip: String = "",
    val lat: String = "",
    val lng: String = ""
)
