package com.talvefen.ausbildungalmania

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.talvefen.ausbildungalmania.main.MainMyActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the main screen with the Firebase stand-in reading [database], or offline when it is null. */
fun startMain(database: String?): MainMyActivity {
    if (database == null) {
        System.clearProperty("firebase.database.file")
    } else {
        val file = File.createTempFile("database", ".json").apply { writeText(database); deleteOnExit() }
        System.setProperty("firebase.database.file", file.path)
    }
    return Robolectric.buildActivity(MainMyActivity::class.java).setup().get()
}

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Taps a bottom-navigation item and lets its page start. */
fun MainMyActivity.showPage(item: Int) {
    findViewById<View>(item).performClick()
    idleMain()
}

/** Types into the toolbar's search field. */
fun MainMyActivity.search(query: String) =
    (findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_print).actionView as SearchView).setQuery(query, false)

/** Waits for what a worker thread, such as a filter's, hands on to the main thread. */
fun waitUntil(condition: () -> Boolean) {
    repeat(300) {
        idleMain()
        if (condition()) return
        Thread.sleep(10)
    }
}

/** The texts that the laid-out rows show in the view [textId], sorted. */
fun RecyclerView.shownTexts(textId: Int): List<String> =
    (0 until childCount).map { getChildAt(it).findViewById<TextView>(textId).text.toString() }.sorted()
