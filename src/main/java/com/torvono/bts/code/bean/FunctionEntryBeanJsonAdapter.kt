/*
 * Reads and writes FunctionEntryBean JSON with the keys info, category and timeout, all optional
 * on input. A three-bit mask records which keys were seen. If all three were present, the
 * constructor is called directly; otherwise a cached reflective defaults constructor fills in the
 * missing ones. info goes through a nullable Integer adapter, while category and timeout share a
 * primitive Int adapter and a null result for them is rejected.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class FunctionEntryBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FunctionEntryBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("info", "category", "timeout")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "info")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "category")

    @Volatile
    private var constructorRef: Constructor<FunctionEntryBean>? = null

    override fun fromJson(reader: JsonReader): FunctionEntryBean {
        // Placeholders only; any value not read is replaced by the declared default through the
        // mask.
        var info: Int? = null
        var category: Int? = 0
        var timeout: Int? = 0
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    info = this.nullableIntAdapter.fromJson(reader)
                    // An explicit null clears the bit and gives the same null as the default.
                    mask = mask and 1.inv()
                }
                1 -> {
                    category = this.intAdapter.fromJson(reader)
                    if (category == null) {
                        throw unexpectedNull("category", "category", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    // A JSON null for timeout is an error, not a request for the default of 10.
                    timeout = this.intAdapter.fromJson(reader)
                    if (timeout == null) {
                        throw unexpectedNull("timeout", "timeout", reader)
                    }
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0..2 cleared, so every key was present; {"category":2} leaves mask
        // -3, so the reflective path keeps category 2 and fills info with null and timeout with
        // 10.
        if (mask == -8) {
            return FunctionEntryBean(
                info,
                category!!,
                timeout!!
            )
        } else {
            // The signature (Integer, int, int, int mask, marker) must mirror the data class's
            // parameters; info uses the boxed type because it is nullable.
            val localConstructor: Constructor<FunctionEntryBean>? = this.constructorRef
                ?: FunctionEntryBean::class.java.getDeclaredConstructor(Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java).apply {
                        this@FunctionEntryBeanJsonAdapter.constructorRef = this
                    }
            // category and timeout may still hold the placeholder 0 here, and their set mask bits
            // make the constructor discard it.
            return localConstructor!!.newInstance(
                info,
                category,
                timeout,
                mask,
                null
            )
        }
    }

    /**
     * info is passed as is; whether a null info appears as JSON null depends on the writer's null
     * settings.
     */
    override fun toJson(writer: JsonWriter, value: FunctionEntryBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        this.nullableIntAdapter.toJson(writer, value.info)
        writer.name("category")
        this.intAdapter.toJson(writer, value.category)
        writer.name("timeout")
        this.intAdapter.toJson(writer, value.timeout)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FunctionEntryBean)"
}
