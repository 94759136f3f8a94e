package com.talvefen.ausbildungalmania

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvefen.ausbildungalmania.main.MainMyActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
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

/** Types into the toolbar's search field, then waits until [shown]: the filter answers from a worker thread. */
fun MainMyActivity.search(query: String, shown: () -> Boolean) {
    (findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_print).actionView as SearchView).setQuery(query, false)
    repeat(300) {
        idleMain()
        if (shown()) return
        Thread.sleep(10)
    }
}

/** Puts [database] into the stand-in's file, then pulls down the swipe-refresh layout [swipeId]. */
fun MainMyActivity.refreshWith(database: String, swipeId: Int) {
    File(System.getProperty("firebase.database.file")!!).writeText(database)
    ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(findViewById(swipeId), "mListener").onRefresh()
    idleMain()
}

/** The texts that the laid-out rows show in the view [textId], sorted. */
fun RecyclerView.shownTexts(textId: Int): List<String> =
    (0 until childCount).map { getChildAt(it).findViewById<TextView>(textId).text.toString() }.sorted()
