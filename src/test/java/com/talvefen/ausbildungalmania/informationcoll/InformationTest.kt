/*
 * Tests the information page: cards from the InformationCard JSON are split into three tabs by
 * marker, and each tab uses its own image. The fixture has two A cards, one B card and one X card;
 * the first tab, shown by default, lists the A cards. Further cases cover the offline copy and the
 * notice when there is no data. Others cover swipe refresh with added and edited cards, search
 * within the shown tab, and opening a detail from a filtered list.
 */
package com.talvefen.ausbildungalmania.informationcoll

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.idleMain
import com.talvefen.ausbildungalmania.main.MainMyActivity
import com.talvefen.ausbildungalmania.refreshWith
import com.talvefen.ausbildungalmania.search
import com.talvefen.ausbildungalmania.showPage
import com.talvefen.ausbildungalmania.shownTexts
import com.talvefen.ausbildungalmania.startMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InformationTest {

    private fun card(id: String, title: String, marker: String) =
        """"$id": {"cardID": "$id", "cardTitle": "$title", "textCard": "About $title", "marker": "$marker"}"""

    /**
     * As the tab checks below confirm, marker A lands on the first tab, B on the second and X on
     * the third.
     */
    private val cards = listOf(card("c1", "Visa for training", "A"), card("c2", "Training salary", "A"),
        card("c3", "Study VISA", "B"), card("c4", "Health insurance", "X"))

    private fun database(cards: List<String>) = """{"InformationCard": {${cards.joinToString()}}}"""

    private fun MainMyActivity.rows() = findViewById<RecyclerView>(R.id.my_recycler_viewA)

    private fun MainMyActivity.titles() = rows().shownTexts(R.id.infoTitle)

    /**
     * A set, because every row of one tab must show the same drawable.
     */
    private fun MainMyActivity.images() =
        (0 until rows().childCount).map { shadowOf(rows().getChildAt(it).findViewById<ImageView>(R.id.infoImage).drawable).createdFromResId }.toSet()

    @Test
    fun cardsAreSplitByMarkerIntoTabsAndKeptForOfflineStarts() {
        val activity = startMain(database(cards))
        activity.showPage(R.id.navigation_info)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noInternetInfo).visibility)
        assertEquals(listOf("Training salary", "Visa for training"), activity.titles())
        assertEquals(setOf(R.drawable.askausbildun), activity.images())

        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // Tab labels in order: training, study, general.
        assertEquals(listOf(R.string.tab_training, R.string.tab_study, R.string.tab_general).map { activity.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        tabs.getTabAt(1)!!.select()
        idleMain()
        assertEquals(listOf("Study VISA"), activity.titles())
        assertEquals(setOf(R.drawable.askstudent), activity.images())
        tabs.getTabAt(2)!!.select()
        idleMain()
        assertEquals(listOf("Health insurance"), activity.titles())
        assertEquals(setOf(R.drawable.askgenerall), activity.images())

        // A second activity started without a database file still shows the A cards, so the first
        // load was stored.
        val offline = startMain(null)
        offline.showPage(R.id.navigation_info)
        assertEquals(listOf("Training salary", "Visa for training"), offline.titles())
    }

    @Test
    fun withoutDatabaseOrCacheTheNoticeStaysAlsoWhenSearching() {
        val activity = startMain(null)
        activity.showPage(R.id.navigation_info)
        activity.search("visa") { true }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noInternetInfo).visibility)
        // No rows at all, because there was nothing to filter.
        assertEquals(0, activity.rows().childCount)
    }

    @Test
    fun swipeLoadsTheDatabaseAgain() {
        val activity = startMain(database(cards))
        activity.showPage(R.id.navigation_info)
        // c5 with marker A becomes the third training card; in sorted order, "Blocked account"
        // comes first.
        activity.refreshWith(database(cards + card("c5", "Blocked account", "A")), R.id.swipe_refresh_layout1)
        assertEquals(listOf("Blocked account", "Training salary", "Visa for training"), activity.titles())
        val edited = cards + card("c5", "Blocked account", "A")
        // Same ids with one title changed: "Training pay" replaces "Training salary", so three
        // rows remain, not four.
        activity.refreshWith(database(edited.map { it.replace("Training salary", "Training pay") }), R.id.swipe_refresh_layout1)
        assertEquals(listOf("Blocked account", "Training pay", "Visa for training"), activity.titles())
    }

    @Test
    fun searchFiltersTheShownTabByTitleIgnoringCase() {
        val activity = startMain(database(cards))
        activity.showPage(R.id.navigation_info)
        // "VISA" matches "Visa for training" but not "Study VISA", which belongs to the study tab
        // that is not shown.
        activity.search("VISA") { activity.titles().size == 1 }
        assertEquals(listOf("Visa for training"), activity.titles())
        activity.search("") { activity.titles().size == 2 }
        assertEquals(listOf("Training salary", "Visa for training"), activity.titles())
    }

    @Test
    fun tappedCardOpensItsDetailAlsoWhileSearching() {
        val activity = startMain(database(cards))
        activity.showPage(R.id.navigation_info)
        activity.search("salary") { activity.titles().size == 1 }
        // Cleared so that nextStartedActivity below returns the detail intent, not an earlier
        // start such as FirstShow.
        shadowOf(activity).clearNextStartedActivities()
        // Row 0 is the only row of the filtered list, so the detail must be for "Training salary".
        activity.rows().getChildAt(0).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        // The detail activity is built from the captured intent, the way Android would start it.
        val detail = Robolectric.buildActivity(InfoCardaActivity::class.java, intent).setup().get()
        assertEquals("Training salary", detail.findViewById<TextView>(R.id.question_I).text)
        assertEquals("About Training salary", detail.findViewById<TextView>(R.id.answer_I).text)
        // An A card's detail shows the training tab's image.
        assertEquals(R.drawable.askausbildun, shadowOf(detail.findViewById<ImageView>(R.id.titleee).drawable).createdFromResId)
        detail.findViewById<FloatingActionButton>(R.id.fabn).performClick()
        // The floating button only toasts the later string.
        assertEquals(detail.getString(R.string.later), ShadowToast.getTextOfLatestToast())
    }
}
