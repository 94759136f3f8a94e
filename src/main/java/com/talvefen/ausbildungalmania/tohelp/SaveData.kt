/*
 * Stores one string in a private app file, named when the object is created, using Java object
 * serialization, and reads it back. saveToFile replaces whatever was saved before. readFromFile
 * returns the saved content, or an empty string when the file is missing or cannot be
 * deserialized.
 */
package com.talvefen.ausbildungalmania.tohelp

import android.content.Context

import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class SaveData(name: String) {

    private var fileName = name

    //--------------------------------------------------
    // SPEICHERN
    //--------------------------------------------------

    fun saveToFile(context: Context, obj: String) {
        try {
            // MODE_PRIVATE replaces any existing file, so each save overwrites the previous
            // string. use closes both streams also when writing fails.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                ObjectOutputStream(fos).use { os -> os.writeObject(obj) }
            }
        } catch (e: IOException) {
            // The failure is only printed to standard output, and the caller is not told that the
            // save failed.
            println("Faild to Save Data")
        }
    }

    //--------------------------------------------------
    // LADEN
    //--------------------------------------------------

    fun readFromFile(context: Context): String {
        return try {
            // A missing file throws FileNotFoundException, which is an IOException, so a read
            // before any save returns an empty string.
            context.openFileInput(fileName).use { fis ->
                ObjectInputStream(fis).use { objS -> objS.readObject().toString() }
            }
        } catch (e: IOException) {
            ""
        } catch (e: ClassNotFoundException) {
            ""
        }
    }
}
