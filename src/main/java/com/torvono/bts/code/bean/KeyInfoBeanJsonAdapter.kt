/*
 * Converts KeyInfoBean to and from a JSON object for Moshi, using one String adapter fetched from
 * the given Moshi for all five fields. fromJson looks up each key's position in the options table,
 * reads the value and builds the bean after endObject. toJson writes the fields in the same fixed
 * order.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KeyInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KeyInfoBean>() {
  /**
   * Positions must match the when branches in fromJson; selectName gives, for example, 2 for "pwd"
   * and -1 for a name not listed, which is then skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("openString", "user", "pwd",
      "tag", "strongString")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "openString")

  override fun fromJson(reader: JsonReader): KeyInfoBean {
    var openString: String? = null
    var user: String? = null
    var pwd: String? = null
    var tag: String? = null
    var strongString: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> openString = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("openString",
            "openString", reader)
        1 -> user = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("user", "user",
            reader)
        // A present key with JSON null throws instead of falling back; a repeated key keeps the
        // last value read.
        2 -> pwd = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("pwd", "pwd", reader)
        3 -> tag = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("tag", "tag", reader)
        4 -> strongString = stringAdapter.fromJson(reader) ?: throw Util.missingProperty("strongString",
            "strongString", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key absent from the input becomes an empty string, so an empty object yields a bean of
    // five empty strings.
    return KeyInfoBean(
        openString = openString ?: "",
        user = user ?: "",
        pwd = pwd ?: "",
        tag = tag ?: "",
        strongString = strongString ?: ""
    )
  }

  override fun toJson(writer: JsonWriter, value: KeyInfoBean?) {
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("openString")
    stringAdapter.toJson(writer, value.openString)
    writer.name("user")
    stringAdapter.toJson(writer, value.user)
    writer.name("pwd")
    stringAdapter.toJson(writer, value.pwd)
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.name("strongString")
    stringAdapter.toJson(writer, value.strongString)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(KeyInfoBean)"
}
