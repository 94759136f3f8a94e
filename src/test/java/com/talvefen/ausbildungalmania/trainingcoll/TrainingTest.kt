/*
 * Drives the training page of MainMyActivity from JSON databases built in the test, where
 * AusbildungCard maps each card id to its card. It checks four things: the listing and ordering of
 * titles, merging on refresh, listing on a later start with no database, and search filtering. It
 * then follows a card's share and apply buttons to the intents they start. It also follows a tap
 * through TrainCardsActivity to the SearchAndApply form.
 */
package com.talvefen.ausbildungalmania.trainingcoll

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.applycoll.SearchAndApply
import com.talvefen.ausbildungalmania.main.MainMyActivity
import com.talvefen.ausbildungalmania.refreshWith
import com.talvefen.ausbildungalmania.search
import com.talvefen.ausbildungalmania.showPage
import com.talvefen.ausbildungalmania.shownTexts
import com.talvefen.ausbildungalmania.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Each built card carries this string as cardImage. The tests check that it yields a drawable in
 * the row and the detail, and that it reaches the form unchanged.
 */
const val IMAGE = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42mM4IScHRAwQCgAfJgQRSo6NIAAAAABJRU5ErkJggg=="

@RunWith(RobolectricTestRunner::class)
class TrainingTest {

    /**
     * Gives one member of the AusbildungCard object. The id is both the key and cardID, and every
     * other field derives from the title or id, so assertions can predict them.
     */
    private fun card(id: String, title: String) = """"$id": {"cardID": "$id", "cardTitle": "$title",
        "nameInGerman": "$title DE", "dauerDerAusbildung": "3 years", "gehaltDerAusbildung": "1000 EUR",
        "beschreibungDerAusbildung": "About $title", "cardImage": "$IMAGE", "cardBerufsschule": "https://school.example/$id"}"""

    /**
     * Joins the members with commas inside the single root object.
     */
    private fun database(vararg cards: String) = """{"AusbildungCard": {${cards.joinToString()}}}"""

    private fun MainMyActivity.rows() = findViewById<RecyclerView>(R.id.my_recycler_view1)

    private fun MainMyActivity.titles() = rows().shownTexts(R.id.tv_login)

    private fun trainingPage(database: String?) = startMain(database).apply { showPage(R.id.navigation_ausbildung) }

    @Test
    fun cardsAreListedMergedByIdAndKeptForOfflineStarts() {
        val activity = trainingPage(database(card("a1", "Nurse"), card("a2", "Baker")))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noInternet).visibility)
        // Nurse is given first, yet Baker is expected first, so the list follows alphabetical
        // title order, not id order.
        assertEquals(listOf("Baker", "Nurse"), activity.titles())
        assertNotNull(activity.rows().getChildAt(0).findViewById<ImageView>(R.id.profile_image).drawable)

        // a1 and a2 come again beside a new a3. Three titles, not five, means cards with the same
        // id are not listed twice.
        activity.refreshWith(database(card("a1", "Nurse"), card("a2", "Baker"), card("a3", "Cook")), R.id.swipe_refresh_layout)
        assertEquals(listOf("Baker", "Cook", "Nurse"), activity.titles())

        // A fresh start with no database still lists the three refreshed cards, so the last loaded
        // cards outlast the activity.
        assertEquals(listOf("Baker", "Cook", "Nurse"), trainingPage(null).titles())
    }

    @Test
    fun withNothingTheNoticeStaysAlsoWhenSearching() {
        val activity = trainingPage(null)
        activity.search("a") { true }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noInternet).visibility)
    }

    @Test
    fun searchFiltersByTitleIgnoringCase() {
        val activity = trainingPage(database(card("a1", "Nurse"), card("a2", "Baker")))
        activity.search("bAK") { activity.titles().size == 1 }
        assertEquals(listOf("Baker"), activity.titles())
        activity.search("") { activity.titles().size == 2 }
        assertEquals(listOf("Baker", "Nurse"), activity.titles())
    }

    @Test
    fun shareSendsTheCardAndApplyOpensItsSchool() {
        val activity = trainingPage(database(card("a1", "Nurse")))
        // Drops intents started during setup, so nextStartedActivity returns the one from the
        // click below.
        shadowOf(activity).clearNextStartedActivities()
        val row = activity.rows().getChildAt(0)

        row.findViewById<View>(R.id.appCompatImageView3).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT; the !! fails the test if it is
        // missing.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        // The expected lines are the title, a fixed label, the German name, duration, salary and
        // description.
        assertEquals("Nurse\n الأسم في اللغة الألمانية \n Nurse DE\n3 years\n1000 EUR\nAbout Nurse",
            send.getStringExtra(Intent.EXTRA_TEXT))

        row.findViewById<View>(R.id.appCompatImageView2).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://school.example/a1", view.dataString)
    }

    @Test
    fun tappedCardShowsItsDetailAndLeadsToTheSearchForm() {
        val activity = trainingPage(database(card("a1", "Nurse")))
        shadowOf(activity).clearNextStartedActivities()
        activity.rows().getChildAt(0).performClick()

        // The detail screen is built from the intent the row click started, so it sees only the
        // extras that click put there.
        val detail = Robolectric.buildActivity(TrainCardsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Nurse", detail.findViewById<CollapsingToolbarLayout>(R.id.t_title).title)
        assertEquals(listOf("Nurse DE", "1000 EUR", "3 years", detail.getString(R.string.trainings_about), "About Nurse"),
            listOf(R.id.nameInGerman, R.id.t_salary, R.id.t_time, R.id.t_about, R.id.t_description)
                .map { detail.findViewById<TextView>(it).text.toString() })
        assertNotNull(detail.findViewById<ImageView>(R.id.berufImg).drawable)

        detail.findViewById<FloatingActionButton>(R.id.fab).performClick()
        assertEquals(detail.getString(R.string.later), ShadowToast.getTextOfLatestToast())
        detail.findViewById<FloatingActionButton>(R.id.floating).performClick()
        val form = shadowOf(detail).nextStartedActivity
        // The form gets the German name as title, not the shown title, and the unchanged image
        // string as image.
        assertEquals(SearchAndApply::class.java.name, form.component!!.className)
        assertEquals("Nurse DE", form.getStringExtra("title"))
        assertEquals(IMAGE, form.getStringExtra("image"))
    }
}
