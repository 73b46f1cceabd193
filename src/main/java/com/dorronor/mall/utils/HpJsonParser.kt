package com.dorronor.mall.utils

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Splits the answer of client/index/index: data.module is the ordered module list (each element
 * names its type in "module" and is itself the module's bean), data.items holds the lists the
 * modules read (product, waimai, mall, barrage).
 */
object HpJsonParser {

    class HpJsonWrapper(val module: String, val element: JsonElement)

    fun parse(json: String): List<HpJsonWrapper> {
        val result = ArrayList<HpJsonWrapper>()
        val data = dataOf(json) ?: return result
        val modules = data.get("module")
        if (modules == null || !modules.isJsonArray) {
            return result
        }
        for (element in modules.asJsonArray) {
            if (!element.isJsonObject) continue
            val module = element.asJsonObject.get("module")
            if (module != null && module.isJsonPrimitive) {
                result.add(HpJsonWrapper(module.asString, element))
            }
        }
        return result
    }

    fun parseListItem(json: String): Map<String, JsonElement?> {
        val result = HashMap<String, JsonElement?>()
        val items = dataOf(json)?.get("items")
        if (items != null && items.isJsonObject) {
            for ((key, value) in items.asJsonObject.entrySet()) {
                result[key] = if (value.isJsonNull) null else value
            }
        }
        return result
    }

    private fun dataOf(json: String): com.google.gson.JsonObject? {
        val root = JsonParser.parseString(json)
        if (!root.isJsonObject) return null
        val data = root.asJsonObject.get("data")
        return if (data != null && data.isJsonObject) data.asJsonObject else null
    }
}
