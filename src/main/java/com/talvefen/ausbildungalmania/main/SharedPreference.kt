/*
 * Keeps two strings, under the keys DATEN and APP_INFO, in the app's default shared preferences
 * and exposes them as plain properties. Each read asks the preferences directly, and each write
 * stores the value there as well as in the backing field.
 */
package com.talvefen.ausbildungalmania.main

import android.content.Context

import androidx.preference.PreferenceManager

//--------------------------------------------------
// VARIABLE AUS SHAREPREF HOLEN
//--------------------------------------------------

class SharedPreference(val context: Context) {

    private val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * The getter never reads the backing field; it returns the stored string, or an empty string
     * when the key has not been saved yet.
     */
    var datenSchutz: String = ""
        get() = sharedPrefs.getString(DATEN_SCHUTZ, "")!!
        set(value) {
            field = value
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read straight after sees the new value.
            sharedPrefs.edit().putString(DATEN_SCHUTZ, value).apply()
        }
    var appInfo: String = ""
        get() = sharedPrefs.getString(APP_INFO, "")!!
        set(value) {
            field = value
            sharedPrefs.edit().putString(APP_INFO, value).apply()
        }

    companion object {
        private const val DATEN_SCHUTZ = "DATEN"
        private const val APP_INFO = "APP_INFO"
        private const val KEY_LANGUAGE = "LANGUAGE"
        private const val KEY_AUS = "AUS"
        private const val KEY_ASK = "ASK"
    }
}
