/*
 * Tests the questions page behind navigation_fav against JSON written to the database file that
 * startMain uses. card and database build a FragenCard object keyed by card id. shownTexts sorts
 * the rows, so the expected titles are listed alphabetically. The cases cover the first load, a
 * swipe refresh that adds a card, an offline restart, the no-data notice and title search.
 */
package com.talvefen.ausbildungalmania.experimentcoll

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.main.MainMyActivity
import com.talvefen.ausbildungalmania.refreshWith
import com.talvefen.ausbildungalmania.search
import com.talvefen.ausbildungalmania.showPage
import com.talvefen.ausbildungalmania.shownTexts
import com.talvefen.ausbildungalmania.startMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavouriteTest {

    private fun card(id: String, title: String) =
        """"$id": {"cardID": "$id", "cardTitle": "$title", "textCard": "Answer to $title"}"""

    private fun database(vararg cards: String) = """{"FragenCard": {${cards.joinToString()}}}"""

    private fun MainMyActivity.rows() = findViewById<RecyclerView>(R.id.my_recycler_viewf)

    private fun questionsPage(database: String?) = startMain(database).apply { showPage(R.id.navigation_fav) }

    @Test
    fun questionsAreListedMergedByIdAndKeptForOfflineStarts() {
        val activity = questionsPage(database(card("f1", "Which level?"), card("f2", "When to apply?")))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noInternetFav).visibility)
        // Sorted order puts "When to apply?" before "Which level?".
        assertEquals(listOf("When to apply?", "Which level?"), activity.rows().shownTexts(R.id.discusTitle))
        assertEquals(listOf("Answer to When to apply?", "Answer to Which level?"), activity.rows().shownTexts(R.id.contextDiscus))

        // f1 and f2 appear again beside the new f3; three rows result, not five, so cards with the
        // same id are listed once.
        activity.refreshWith(database(card("f1", "Which level?"), card("f2", "When to apply?"), card("f3", "How long?")),
            R.id.swipe_refresh_layout2)
        assertEquals(listOf("How long?", "When to apply?", "Which level?"), activity.rows().shownTexts(R.id.discusTitle))

        // A new activity with no database file still lists all three titles from the earlier load.
        assertEquals(listOf("How long?", "When to apply?", "Which level?"), questionsPage(null).rows().shownTexts(R.id.discusTitle))
    }

    @Test
    fun withNothingTheNoticeStaysAlsoWhenSearching() {
        val activity = questionsPage(null)
        // The predicate is true at once, so search returns after a single idle pass; the notice
        // must still be visible then.
        activity.search("a") { true }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noInternetFav).visibility)
    }

    @Test
    fun searchFiltersByTitleIgnoringCase() {
        val activity = questionsPage(database(card("f1", "Which level?"), card("f2", "When to apply?")))
        // "APPLY" finds "When to apply?" only because both sides are lowercased.
        activity.search("APPLY") { activity.rows().childCount == 1 }
        assertEquals(listOf("When to apply?"), activity.rows().shownTexts(R.id.discusTitle))
        // An empty query brings back both rows.
        activity.search("") { activity.rows().childCount == 2 }
        assertEquals(2, activity.rows().childCount)
    }
}
