/*
 * One ad unit with an id, a format, a size and a weigth value.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdEntry(
    val weigth: Int = 0,
    val id: String = "",
    val format: String = "",
    val size: Int = 0
)
