/*
 * Maps AdBean to and from a JSON object. fromJson reads adEntrys, name and switch in any order,
 * skips other keys, and clears one mask bit per key read. A full set of keys uses the plain
 * constructor; otherwise the cached synthetic constructor fills in defaults. toJson writes the
 * three keys in a fixed order.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdBeanJsonAdapter(moshi: Moshi) : JsonAdapter<AdBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adEntrys", "name", "switch")
    /**
     * The adapter is requested for the type List<AdEntry>, so each element is parsed as an
     * AdEntry.
     */
    private val nullableListOfAdEntryAdapter: JsonAdapter<List<AdEntry>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdEntry::class.java), emptySet(), "adEntrys")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "switch")

    @Volatile
    private var constructorRef: Constructor<AdBean>? = null

    override fun fromJson(reader: JsonReader): AdBean {
        reader.beginObject()
        // Bit 0 is adEntrys, bit 1 is name and bit 2 is switch; a bit still set after the loop
        // means that field takes its default.
        var mask = -1

        var adEntrys: List<AdEntry>? = null
        var name: String? = null
        var switch: Boolean? = false // Default value; overwritten below

        while (reader.hasNext())
            when (reader.selectName(options)) {
                0 -> {
                    // adEntrys may be an explicit JSON null, while a null for name or switch
                    // throws.
                    adEntrys = nullableListOfAdEntryAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    switch = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("switch", "switch", reader)
                    mask = mask and 4.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }

        reader.endObject()
        // -8 means all three keys appeared. For example, JSON with only name gives -1 & ~2 = -3,
        // so the synthetic constructor sets adEntrys to null and switch to false.
        return if (mask == -8) {
            AdBean(adEntrys = adEntrys, name = name as String, switch = switch!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: AdBean::class.java.getDeclaredConstructor(
                List::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(
                adEntrys,  // adEntrys
                name,  // name
                switch,  // switch
                mask,  // int bitmask
                null   // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdBean?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("adEntrys")
        nullableListOfAdEntryAdapter.toJson(writer, value.adEntrys)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("switch")
        booleanAdapter.toJson(writer, value.switch)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdBean)"
}
