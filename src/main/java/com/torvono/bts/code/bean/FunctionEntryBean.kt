/*
 * Holds one entry: nullable info, category defaulting to 1, and timeout defaulting to 10.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FunctionEntryBean(
    val info : Int? = null,
    val category: Int = 1,
    val timeout : Int = 10,  // 等待超时时间
)
