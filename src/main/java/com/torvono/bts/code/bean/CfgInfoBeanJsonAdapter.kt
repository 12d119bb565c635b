/*
 * Converts CfgInfoBean to and from a JSON object with thirteen keys, using one shared Moshi
 * adapter per value type, each obtained once from the Moshi instance. fromJson reads keys in any
 * order into locals and skips unknown ones. For each key found it clears one bit of a mask. The
 * mask then decides between calling the constructor directly and calling the Kotlin defaults
 * constructor through cached reflection, so that absent keys take the class's declared defaults.
 * toJson walks every property in a fixed order, and the only state kept between calls is the
 * cached constructor.
 */
package com.torvono.bts.code.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class CfgInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CfgInfoBean>() {
    /**
     * The position of a name in this list is the index selectName returns, so the when branches
     * 0..12 and the mask bits 1 shl index must stay in the same order as these names; reordering
     * one without the others stores values in the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("functions", "STime",
        "RequestGlobalGap", "MaximTime", "MaxTraffic", "GuideFuture", "PCountry", "adBeans",
        "ExtAdFuture", "AllowTouchTime", "ButtonDelayClose", "BGooPlay", "NativeAdsAllClick")

    /**
     * The last argument only labels the property in error messages; a null result is kept because
     * functions and adBeans are nullable.
     */
    private val nullableListOfFunctionBeanAdapter: JsonAdapter<List<FunctionBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FunctionBean::class.java),
            emptySet(), "functions")

    /**
     * Shared by all seven Int properties; the name STime only labels errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "STime")

    /**
     * Shared by GuideFuture and ExtAdFuture.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "GuideFuture")

    /**
     * Shared by PCountry and BGooPlay, both of which reject a null result below.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "PCountry")

    private val nullableListOfAdBeanAdapter: JsonAdapter<List<AdBean>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AdBean::class.java),
            emptySet(), "adBeans")

    /**
     * Filled with the defaults constructor on the first read that misses a key; volatile so other
     * threads see the cached value, and a race between threads only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CfgInfoBean>? = null

    override fun fromJson(reader: JsonReader): CfgInfoBean {
        var functions: List<FunctionBean>? = null
        var sTime = 0
        var reqGlobalGap = 0
        var maxTime = 0
        var maxTraffic = 0
        var guideFuture = false
        var pCountry: String? = null
        var adBeans: List<AdBean>? = null
        var extAdFuture = false
        var allowTouchTime = 0
        var buttonDelayClose = 0
        var bGooPlay: String? = null
        var nativeAdsAllClick = 0
        // All 32 bits start set, and each key read clears bit 1 shl its option index, so a set bit
        // among the low 13 after the loop marks a property absent from the JSON; input with only
        // STime and PCountry clears 0x2 and 0x40, leaving 0xFFFFFFBD.
        var mask2 = -1
        reader.beginObject()
        // A repeated key overwrites the earlier value, and its bit is already cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names give -1; both the name and its whole value, nested or not, are
                    // consumed so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted and still clears the bit, so an explicit null
                    // overrides the default, unlike a missing key.
                    functions = nullableListOfFunctionBeanAdapter.fromJson(reader)
                    mask2 = mask2 and 0x1.inv()
                }
                1 -> {
                    // Non-null properties reject a JSON null with an error naming the key instead
                    // of falling back to the default.
                    sTime = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("STime", "STime", reader)
                    mask2 = mask2 and 0x2.inv()
                }
                2 -> {
                    reqGlobalGap = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("RequestGlobalGap", "RequestGlobalGap", reader)
                    mask2 = mask2 and 0x4.inv()
                }
                3 -> {
                    maxTime = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("MaximTime", "MaximTime", reader)
                    mask2 = mask2 and 0x8.inv()
                }
                4 -> {
                    maxTraffic = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("MaxTraffic", "MaxTraffic", reader)
                    mask2 = mask2 and 0x10.inv()
                }
                5 -> {
                    guideFuture = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("GuideFuture", "GuideFuture", reader)
                    mask2 = mask2 and 0x20.inv()
                }
                6 -> {
                    pCountry = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("PCountry", "PCountry", reader)
                    mask2 = mask2 and 0x40.inv()
                }
                7 -> {
                    adBeans = nullableListOfAdBeanAdapter.fromJson(reader)
                    mask2 = mask2 and 0x80.inv()
                }
                8 -> {
                    extAdFuture = booleanAdapter.fromJson(reader)
                        ?: throw unexpectedNull("ExtAdFuture", "ExtAdFuture", reader)
                    mask2 = mask2 and 0x100.inv()
                }
                9 -> {
                    allowTouchTime = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("AllowTouchTime", "AllowTouchTime", reader)
                    mask2 = mask2 and 0x200.inv()
                }
                10 -> {
                    buttonDelayClose = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("ButtonDelayClose", "ButtonDelayClose", reader)
                    mask2 = mask2 and 0x400.inv()
                }
                11 -> {
                    bGooPlay = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("BGooPlay", "BGooPlay", reader)
                    mask2 = mask2 and 0x800.inv()
                }
                12 -> {
                    nativeAdsAllClick = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("NativeAdsAllClick", "NativeAdsAllClick", reader)
                    mask2 = mask2 and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFE000 is -1 with exactly bits 0..12 cleared, meaning all thirteen keys were
        // present; the String casts cannot fail because those branches clear their bits only after
        // a non-null read.
        if (mask2 == 0xFFFFE000.toInt()) {
            return CfgInfoBean(
                functions = functions,
                STime = sTime,
                RequestGlobalGap = reqGlobalGap,
                MaximTime = maxTime,
                MaxTraffic = maxTraffic,
                GuideFuture = guideFuture,
                PCountry = pCountry as String,
                adBeans = adBeans,
                ExtAdFuture = extAdFuture,
                AllowTouchTime = allowTouchTime,
                ButtonDelayClose = buttonDelayClose,
                BGooPlay = bGooPlay as String,
                NativeAdsAllClick = nativeAdsAllClick
            )
        } else {
            // A key was missing: the defaults constructor takes the thirteen values, then the
            // mask, then a marker, and substitutes the declared default for each parameter whose
            // bit is still set, ignoring the placeholder 0, false or null passed for it; these
            // types must match CfgInfoBean's constructor exactly or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<CfgInfoBean>? = this.constructorRef
                ?: CfgInfoBean::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java,
                    List::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).apply {
                        // Caches the lookup so reflection runs once per adapter.
                        this@CfgInfoBeanJsonAdapter.constructorRef = this
                    }
            // The trailing null fills the DefaultConstructorMarker slot.
            return localConstructor!!.newInstance(
                functions,
                sTime,
                reqGlobalGap,
                maxTime,
                maxTraffic,
                guideFuture,
                pCountry,
                adBeans,
                extAdFuture,
                allowTouchTime,
                buttonDelayClose,
                bGooPlay,
                nativeAdsAllClick,
                mask2,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CfgInfoBean?) {
        // A null bean is refused; callers that need nulls must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // These names must match the option strings exactly, since fromJson matches keys character
        // for character.
        writer.beginObject()
        writer.name("functions")
        this.nullableListOfFunctionBeanAdapter.toJson(writer, value.functions)
        writer.name("STime")
        this.intAdapter.toJson(writer, value.STime)
        writer.name("RequestGlobalGap")
        this.intAdapter.toJson(writer, value.RequestGlobalGap)
        writer.name("MaximTime")
        this.intAdapter.toJson(writer, value.MaximTime)
        writer.name("MaxTraffic")
        this.intAdapter.toJson(writer, value.MaxTraffic)
        writer.name("GuideFuture")
        this.booleanAdapter.toJson(writer, value.GuideFuture)
        writer.name("PCountry")
        this.stringAdapter.toJson(writer, value.PCountry)
        writer.name("adBeans")
        this.nullableListOfAdBeanAdapter.toJson(writer, value.adBeans)
        writer.name("ExtAdFuture")
        this.booleanAdapter.toJson(writer, value.ExtAdFuture)
        writer.name("AllowTouchTime")
        this.intAdapter.toJson(writer, value.AllowTouchTime)
        writer.name("ButtonDelayClose")
        this.intAdapter.toJson(writer, value.ButtonDelayClose)
        writer.name("BGooPlay")
        this.stringAdapter.toJson(writer, value.BGooPlay)
        writer.name("NativeAdsAllClick")
        this.intAdapter.toJson(writer, value.NativeAdsAllClick)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CfgInfoBean)"
}
