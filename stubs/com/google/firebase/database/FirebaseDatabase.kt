// Stand-in for Firebase Realtime Database, which can't be had here: the whole database is one JSON
// object in the file that the system property firebase.database.file names.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    fun getReference(path: String): DatabaseReference = DatabaseReference(path)

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
