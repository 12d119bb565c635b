/*
 * Reads and writes FunctionBean JSON with the keys category and functionEntrys, using Moshi's Int
 * adapter and a list adapter for FunctionEntryBean elements. Only category has a bit in the mask,
 * because it alone has a default. functionEntrys is required, and its absence throws once the
 * object is closed. When category is missing, the cached defaults constructor supplies it.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class FunctionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FunctionBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("category", "functionEntrys")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "category")

    private val listOfFunctionEntryBeanAdapter: JsonAdapter<List<FunctionEntryBean>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FunctionEntryBean::class.java),
            emptySet(), "functionEntrys")

    @Volatile
    private var constructorRef: Constructor<FunctionBean>? = null

    override fun fromJson(reader: JsonReader): FunctionBean {
        // 0 is only a placeholder; if the key is absent, the defaults constructor ignores it
        // because bit 0 stays set.
        var category: Int? = 0
        var functionEntries: List<FunctionEntryBean>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    category = this.intAdapter.fromJson(reader)
                    if (category == null) {
                        throw unexpectedNull("category", "category", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    // No mask bit here: the property has no default, so a null value or a missing
                    // key is always an error.
                    functionEntries = this.listOfFunctionEntryBeanAdapter.fromJson(reader)
                    if (functionEntries == null) {
                        throw unexpectedNull("functionEntrys", "functionEntrys", reader)
                    }
                }
            }
        }
        reader.endObject()
        // -2 is -1 with only bit 0 cleared, meaning category was read, so the plain constructor is
        // used; {"functionEntrys":[]} leaves mask at -1 and takes the reflective path, yielding
        // category 1.
        if (mask == -2) {
            return FunctionBean(
                category!!,
                functionEntries ?: throw missingProperty("functionEntrys", "functionEntrys", reader)
            )
        } else {
            // (int, List, int mask, marker) mirrors FunctionBean's defaults constructor, which is
            // looked up once and cached.
            val localConstructor: Constructor<FunctionBean>? = this.constructorRef
                ?: FunctionBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, List::class.java,
                    Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).apply {
                        this@FunctionBeanJsonAdapter.constructorRef = this
                    }
            // The missing-list check is repeated so this path fails the same way as the direct
            // one.
            return localConstructor!!.newInstance(
                category,
                functionEntries ?: throw missingProperty("functionEntrys", "functionEntrys", reader),
                mask,
                null
            )
        }
    }

    /**
     * Both keys are written, and category is written with its resolved value, so a defaulted 1
     * appears explicitly.
     */
    override fun toJson(writer: JsonWriter, value: FunctionBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        this.intAdapter.toJson(writer, value.category)
        writer.name("functionEntrys")
        this.listOfFunctionEntryBeanAdapter.toJson(writer, value.functionEntrys)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FunctionBean)"
}
