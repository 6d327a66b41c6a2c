// Stand-in for Kuikly's JSONObject / JSONArray (not served): parsed with Gson, opt* read with defaults.
package com.tencent.kuikly.core.nvi.serialization.json

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

class JSONObject() {
    private val values = LinkedHashMap<String, Any?>()

    /** Parses a JSON object text. */
    constructor(json: String) : this() {
        // Text that is not a JSON object makes Gson throw its own exceptions here:
        // JsonSyntaxException for malformed text, IllegalStateException for an array or a bare
        // value. Kuikly's org.json-style JSONObject throws JSONException instead.
        JsonParser.parseString(json).asJsonObject.entrySet().forEach { values[it.key] = fromGson(it.value) }
    }

    fun put(key: String, value: Any?): JSONObject {
        values[key] = value
        return this
    }

    fun has(key: String): Boolean = values.containsKey(key)

    fun keys(): Iterator<String> = values.keys.toList().iterator()

    fun opt(key: String): Any? = values[key]

    fun optInt(key: String, fallback: Int = 0): Int = when (val value = values[key]) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull() ?: value.trim().toDoubleOrNull()?.toInt() ?: fallback
        else -> fallback
    }

    fun optString(key: String, fallback: String = ""): String = when (val value = values[key]) {
        null -> fallback
        else -> value.toString()
    }

    fun optBoolean(key: String, fallback: Boolean = false): Boolean = when (val value = values[key]) {
        is Boolean -> value
        is String -> if (value.equals("true", true)) true else if (value.equals("false", true)) false else fallback
        else -> fallback
    }

    fun optJSONObject(key: String): JSONObject? = values[key] as? JSONObject

    fun optJSONArray(key: String): JSONArray? = values[key] as? JSONArray

    override fun toString(): String =
        values.entries.joinToString(",", "{", "}") { JsonPrimitive(it.key).toString() + ":" + toJson(it.value) }
}

class JSONArray {
    private val values = ArrayList<Any?>()

    fun put(value: Any?): JSONArray {
        values.add(value)
        return this
    }

    fun length(): Int = values.size

    fun optJSONObject(index: Int): JSONObject? = values.getOrNull(index) as? JSONObject

    override fun toString(): String = values.joinToString(",", "[", "]") { toJson(it) }
}

private fun toJson(value: Any?): String = when (value) {
    null -> "null"
    is Number, is Boolean, is JSONObject, is JSONArray -> value.toString()
    else -> JsonPrimitive(value.toString()).toString()
}

private fun fromGson(element: JsonElement): Any? = when {
    element.isJsonNull -> null
    element.isJsonObject -> JSONObject().also { json ->
        element.asJsonObject.entrySet().forEach { json.put(it.key, fromGson(it.value)) }
    }
    element.isJsonArray -> JSONArray().also { array -> element.asJsonArray.forEach { array.put(fromGson(it)) } }
    element.asJsonPrimitive.isBoolean -> element.asBoolean
    element.asJsonPrimitive.isNumber -> element.asString.let { it.toLongOrNull() ?: it.toDouble() }
    else -> element.asString
}
