/*
 * Named on/off switch with an optional list of ad entries.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdBean(
    val adEntrys: List<AdEntry>? = null,
    val name: String = "",
    val switch: Boolean = false
)
