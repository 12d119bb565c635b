/*
 * Maps AdEntry to and from a JSON object with the keys weigth, id, format and size. fromJson
 * clears one mask bit per key read and skips unknown keys. If all four keys appeared it calls the
 * plain constructor; otherwise a reflectively found synthetic constructor, cached in
 * constructorRef, fills the missing fields with their declared defaults. toJson writes the four
 * keys in a fixed order.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdEntryJsonAdapter(moshi: Moshi) : JsonAdapter<AdEntry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("weigth", "id", "format", "size")
    /**
     * intAdapter serves both weigth and size, and stringAdapter serves both id and format.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "weigth")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<AdEntry>? = null

    override fun fromJson(reader: JsonReader): AdEntry {
        reader.beginObject()
        // Bits 0 to 3 stand for weigth, id, format and size; a bit left set marks a field to
        // default.
        var mask = -1

        var weigth: Int? = 0 // Default value; overwritten below
        var id: String? = null
        var format: String? = null
        var size: Int? = 0 // Default value; overwritten below

        while (reader.hasNext())
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for any of the four keys throws instead of falling
                    // back to a default.
                    weigth = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("weigth", "weigth", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    format = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("format", "format", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    size = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("size", "size", reader)
                    mask = mask and 8.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }

        reader.endObject()
        // -16 is -1 with the four low bits cleared. For example, with size missing the mask is -1
        // & ~7 = -8, so size becomes 0 through the synthetic constructor.
        return if (mask == -16) {
            AdEntry(weigth = weigth!!, id = id as String, format = format as String, size = size!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: AdEntry::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // The arguments are the four field values, then the mask, then null for the marker
            // parameter; the values passed for fields whose bit is still set are replaced by their
            // defaults.
            localConstructor.newInstance(
                weigth,  // weigth
                id,  // id
                format,  // format
                size,  // size
                mask,  // int bitmask
                null   // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdEntry?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("weigth")
        intAdapter.toJson(writer, value.weigth)

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("format")
        stringAdapter.toJson(writer, value.format)

        writer.name("size")
        intAdapter.toJson(writer, value.size)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdEntry)"
}
