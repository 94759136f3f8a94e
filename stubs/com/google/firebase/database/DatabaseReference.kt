// Stand-in for Firebase Realtime Database: reads the node at this path from the JSON file that the
// system property firebase.database.file names, and answers on the main thread. With no file set,
// or none readable, it calls nothing, as the real client does offline. A listener removed before
// its answer gets none.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File

class DatabaseReference internal constructor(private val path: String) {
    private val attached = mutableSetOf<ValueEventListener>()

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        attached += listener
        val root = try {
            JSONObject(File(System.getProperty("firebase.database.file") ?: return listener).readText())
        } catch (e: Exception) {
            return listener
        }
        val node = path.trim('/').split('/').fold<String, Any?>(root) { json, part -> (json as? JSONObject)?.opt(part) }
        Handler(Looper.getMainLooper()).post { if (listener in attached) listener.onDataChange(DataSnapshot(node)) }
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        attached -= listener
    }
}
