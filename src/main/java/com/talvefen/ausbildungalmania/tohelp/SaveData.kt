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
            // string.
            val fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            val os = ObjectOutputStream(fos)
            os.writeObject(obj)
            os.close()
            fos.close()
        } catch (e: IOException) {
            // The failure is only printed; the caller is not told.
            println("Faild to Save Data")
        }
    }

    //--------------------------------------------------
    // LADEN
    //--------------------------------------------------

    fun readFromFile(context: Context): String {
        // A missing or unreadable file, or an unknown class, yields an empty string, the same as a
        // saved empty value.
        return try {
            val fis = context.openFileInput(fileName)
            val objS = ObjectInputStream(fis)
            val objectAsString = objS.readObject().toString()
            objS.close()
            fis.close()
            objectAsString
        } catch (e: IOException) {
            ""
        } catch (e: ClassNotFoundException) {
            ""
        }
    }
}
