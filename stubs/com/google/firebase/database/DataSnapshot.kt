// Stand-in for Firebase Realtime Database: one node of the JSON file, its children in key order.
package com.google.firebase.database

import org.json.JSONObject

class DataSnapshot internal constructor(private val value: Any?) {

    val children: Iterable<DataSnapshot>
        get() {
            val json = value as? JSONObject ?: return emptyList()
            return json.keys().asSequence().sorted().map { DataSnapshot(json.get(it)) }.toList()
        }

    fun child(path: String): DataSnapshot = DataSnapshot((value as? JSONObject)?.opt(path))

    fun <T> getValue(valueType: Class<T>): T? =
        if (value == null || value == JSONObject.NULL) null else valueType.cast(value)
}
