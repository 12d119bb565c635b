/*
 * Converts AddressInfoBean to and from JSON objects with Moshi. Keys are matched by their index in
 * a prebuilt options table, and every value is read with one shared String adapter. While reading,
 * a bitmask records which keys arrived. When all seven arrived, the primary constructor is called;
 * otherwise a cached reflective constructor fills in the defaults for the missing keys. Writing
 * always emits all seven keys in declaration order.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter as JsonOutput

import com.squareup.moshi.internal.Util as JsonUtil

import java.lang.reflect.Constructor

class AddressInfoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressInfoBean>() {
    /**
     * Name table for selectName. A key's position here is the index that fromJson's when branches
     * on, so reordering it means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country", "country2", "region",
        "city", "ip", "lat", "lng")

    /**
     * One adapter serves all seven fields because each one is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    /**
     * Reflective constructor for input with missing keys. It is looked up the first time it is
     * needed and reused after that, and it is volatile so that a value stored by one thread is
     * visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<AddressInfoBean>? = null

    override fun fromJson(reader: JsonReader): AddressInfoBean {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        var result5: String? = null
        var result6: String? = null
        // Each bit still set marks a property missing from the JSON, which then takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values and then ignored, so
                    // extra fields in the input do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    // A key that is present with a JSON null is an error rather than a fallback to
                    // the default, as in every branch below; unexpectedNull builds the exception
                    // thrown here.
                    if (result0 == null) {
                        throw JsonUtil.unexpectedNull("country",
                            "country", reader)
                    }
                    // Clears bit 0. Each later branch clears its own bit, from bit 1 for country2
                    // up to bit 6 for lng.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    if (result1 == null) {
                        throw JsonUtil.unexpectedNull("country2",
                            "country2", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                    if (result2 == null) {
                        throw JsonUtil.unexpectedNull("region", "region",
                            reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    result3 = stringAdapter.fromJson(reader)
                    if (result3 == null) {
                        throw JsonUtil.unexpectedNull("city", "city", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    result4 = stringAdapter.fromJson(reader)
                    if (result4 == null) {
                        throw JsonUtil.unexpectedNull("ip", "ip", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    result5 = stringAdapter.fromJson(reader)
                    if (result5 == null) {
                        throw JsonUtil.unexpectedNull("lat", "lat", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    result6 = stringAdapter.fromJson(reader)
                    if (result6 == null) {
                        throw JsonUtil.unexpectedNull("lng", "lng", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing all seven low bits gives 0xffffff80. Example: if only country
        // and ip are present, bits 0 and 4 are cleared, giving 0xffffffee, so the else branch
        // runs.
        return if (mask0 == 0xffffff80.toInt()) {
            AddressInfoBean(
                country = result0 as String,
                country2 = result1 as String,
                region = result2 as String,
                city = result3 as String,
                ip = result4 as String,
                lat = result5 as String,
                lng = result6 as String
            )
        } else {
            // Kotlin's synthetic defaults constructor takes the seven values, the mask and a
            // marker, and it substitutes the declared default for each parameter whose bit is
            // still set.
            val localConstructor = constructorRef ?:
                    AddressInfoBean::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        constructorRef = it
                    }
            // Missing results are passed as null, and their set mask bits make the constructor use
            // empty strings instead. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5,
                result6,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonOutput, value: AddressInfoBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including fields still holding their empty-string defaults, so
        // the output always has all seven keys.
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value.country)
        writer.name("country2")
        stringAdapter.toJson(writer, value.country2)
        writer.name("region")
        stringAdapter.toJson(writer, value.region)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("ip")
        stringAdapter.toJson(writer, value.ip)
        writer.name("lat")
        stringAdapter.toJson(writer, value.lat)
        writer.name("lng")
        stringAdapter.toJson(writer, value.lng)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AddressInfoBean)"
}
