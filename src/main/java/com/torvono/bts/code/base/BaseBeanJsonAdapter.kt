/*
 * Maps BaseBean to and from a JSON object. fromJson reads code, json and message in any order,
 * skips other keys, and notes in a bit mask which of the three appeared. The mask chooses either
 * the plain constructor or the defaults-aware synthetic one, which is looked up once and cached.
 * toJson writes the three keys in a fixed order.
 */
package com.torvono.bts.code.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BaseBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "json", "message")
    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")
    private val jsonAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "json")
    private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<BaseBean>? = null

    override fun fromJson(reader: JsonReader): BaseBean {
        reader.beginObject()
        // All bits start set, and bits 0, 1 and 2 are cleared when code, json and message are
        // read, so a bit still set marks a field that needs its default.
        var mask = -1

        var code: Int? = 0 // Default value; overwritten below
        var json: Any? = null
        var message: String? = null

        while (reader.hasNext())
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws for code and message but is accepted for json,
                    // and a repeated key overwrites the earlier value.
                    code = codeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    json = jsonAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    message = messageAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
                    mask = mask and 4.inv()
                }
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }

        reader.endObject()
        // -8 is -1 with the three low bits cleared, meaning every key appeared; with only code
        // present the mask is -2 and the default path runs.
        return if (mask == -8) {
            BaseBean(code = code!!, json = json, message = message as String)
        } else {
            // The synthetic constructor fills each field whose bit is still set with its declared
            // default, such as "" for a missing message; concurrent first calls may both do the
            // lookup.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: BaseBean::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Any::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(
                code,  // code
                json,  // json
                message,  // message
                mask,  // int bitmask
                null   // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BaseBean?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("code")
        codeAdapter.toJson(writer, value.code)

        writer.name("json")
        jsonAdapter.toJson(writer, value.json)

        writer.name("message")
        messageAdapter.toJson(writer, value.message)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BaseBean)"


}
