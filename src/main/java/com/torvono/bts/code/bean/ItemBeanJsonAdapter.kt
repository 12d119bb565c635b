/*
 * Converts ItemBean to and from a JSON object for Moshi. The constructor fetches a String, an Int
 * and a Boolean adapter from the given Moshi once, and both directions reuse them. fromJson
 * matches each key against the options table by position, hands the value to the matching adapter,
 * and builds the bean only after endObject. toJson writes all ten fields in a fixed order. A
 * missing key falls back to an empty string, 0 or false, but a key present with JSON null throws.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ItemBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ItemBean>() {
  /**
   * Positions here must match the when branches in fromJson: selectName returns the index of the
   * key, so "weight" gives 7 and "speed" gives 9, and it returns -1 for any name not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "ip", "country",
      "nameSort", "countryLong", "linkString1", "linkString2", "weight", "check", "speed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * One Int adapter serves both weight and speed.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "weight")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "check")

  override fun fromJson(reader: JsonReader): ItemBean {
    // Strings start as null and collapse to empty strings when the bean is built, so a missing key
    // and an empty value end up alike.
    var name: String? = null
    var ip: String? = null
    var country: String? = null
    var nameSort: String? = null
    var countryLong: String? = null
    var linkString1: String? = null
    var linkString2: String? = null
    // Primitive fields start at their fallback values, so an absent weight, check or speed stays 0
    // or false.
    var weight: Int = 0
    var check: Boolean = false
    var speed: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key holding JSON null throws here instead of using the fallback; a repeated key keeps
        // the last value read.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("name", "name",
            reader)
        1 -> ip = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("ip", "ip", reader)
        2 -> country = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("country",
            "country", reader)
        3 -> nameSort = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("nameSort",
            "nameSort", reader)
        4 -> countryLong = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("countryLong",
            "countryLong", reader)
        5 -> linkString1 = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("linkString1",
            "linkString1", reader)
        6 -> linkString2 = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("linkString2",
            "linkString2", reader)
        7 -> weight = intAdapter.fromJson(reader) ?: throw Util.missingProperty("weight", "weight",
            reader)
        8 -> check = booleanAdapter.fromJson(reader) ?: throw Util.missingProperty("check", "check",
            reader)
        9 -> speed = intAdapter.fromJson(reader) ?: throw Util.missingProperty("speed", "speed",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ItemBean(
        name = name ?: "",
        ip = ip ?: "",
        country = country ?: "",
        nameSort = nameSort ?: "",
        countryLong = countryLong ?: "",
        linkString1 = linkString1 ?: "",
        linkString2 = linkString2 ?: "",
        weight = weight ,

       check = check ,
      speed = speed

    )
  }

  override fun toJson(writer: JsonWriter, value: ItemBean?) {
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("ip")
    stringAdapter.toJson(writer, value.ip)
    writer.name("country")
    stringAdapter.toJson(writer, value.country)
    writer.name("nameSort")
    stringAdapter.toJson(writer, value.nameSort)
    writer.name("countryLong")
    stringAdapter.toJson(writer, value.countryLong)
    writer.name("linkString1")
    stringAdapter.toJson(writer, value.linkString1)
    writer.name("linkString2")
    stringAdapter.toJson(writer, value.linkString2)
    writer.name("weight")
    intAdapter.toJson(writer, value.weight)
    writer.name("check")
    booleanAdapter.toJson(writer, value.check)

    // Speed and check are written as well, so a round trip through this adapter keeps them.
    writer.name("speed")
    intAdapter.toJson(writer, value.speed)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ItemBean)"
}
