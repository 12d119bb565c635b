/*
 * Holds a category, default 1, and a required list of entries.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FunctionBean(
    val category: Int = 1,
    val functionEntrys : List<FunctionEntryBean>,
)
