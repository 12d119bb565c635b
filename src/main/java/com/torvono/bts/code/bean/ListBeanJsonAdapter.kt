/*
 * Reads and writes ListBean as a JSON object. fromJson decodes each known key with the list, int
 * or string adapter and clears that property's bit in a mask. If all four keys were read it calls
 * the primary constructor. Otherwise it calls the default-argument constructor, found by
 * reflection once and then cached, so missing keys take the data class defaults. toJson writes all
 * four keys in a fixed order.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ListBean>() {
    /**
     * The order here sets the index selectName returns, which the when branches in fromJson match
     * as 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "jsonArray1",
        "jsonArray2",
        "privacyVer",
        "privacyUrl",
    )

    private val nullableListOfItemBeanAdapter: JsonAdapter<List<ItemBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ItemBean::class.java), emptySet(),
            "jsonArray1")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "privacyVer")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "privacyUrl")

    @Volatile
    private var constructorRef: Constructor<ListBean>? = null

    override fun fromJson(reader: JsonReader): ListBean {
        var jsonArray1: List<ItemBean>? = null
        var jsonArray2: List<ItemBean>? = null
        // Starts at 0 rather than null so it can fill the constructor's primitive int slot; if the
        // key is absent, its bit stays set and the default 3 is used.
        var privacyVer: Int? = 0
        var privacyUrl: String? = null
        // A cleared bit marks a property that was read; set bits fall back to defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    jsonArray1 = nullableListOfItemBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    jsonArray2 = nullableListOfItemBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    // An explicit JSON null for privacyVer or privacyUrl throws rather than
                    // falling back to the default, while the two lists accept null.
                    privacyVer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "privacyVer",
                        "privacyVer",
                        reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    privacyUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "privacyUrl",
                        "privacyUrl",
                        reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Keys not in options give -1, and their name and value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading all four keys clears bits 1, 2, 4 and 8, so the mask becomes 0xfffffff0; reading
        // only privacyVer leaves it at 0xfffffffb.
        return if (mask0 == 0xfffffff0.toInt()) {
            ListBean(
                jsonArray1,
                jsonArray2,
                privacyVer!!,
                privacyUrl!!,
            )
        } else {
            // This constructor takes the four properties, then the int mask and a marker; each set
            // bit tells it to use that parameter's default.
            val localConstructor: Constructor<ListBean> =
                constructorRef ?: ListBean::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
            localConstructor.newInstance(jsonArray1,
                jsonArray2,
                privacyVer,
                privacyUrl,
                mask0,
                null)
        }
    }

    /**
     * A null value throws here, so nullable values must go through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ListBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("jsonArray1")
        nullableListOfItemBeanAdapter.toJson(writer, value_.jsonArray1)
        writer.name("jsonArray2")
        nullableListOfItemBeanAdapter.toJson(writer, value_.jsonArray2)
        writer.name("privacyVer")
        intAdapter.toJson(writer, value_.privacyVer)
        writer.name("privacyUrl")
        stringAdapter.toJson(writer, value_.privacyUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("ListBean")
        append(')')
    }
}
