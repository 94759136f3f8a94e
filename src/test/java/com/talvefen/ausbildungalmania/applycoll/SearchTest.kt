/*
 * Checks each guide card on the main screen. A tap toasts the card's header and opens a dialog
 * that repeats the header and text. The table gives each card's expected drawables for the
 * dialog's five image slots. Section texts two to four must be filled exactly where the matching
 * slot has an image.
 */
package com.talvefen.ausbildungalmania.applycoll

import android.widget.ImageView
import android.widget.TextView
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun eachGuideCardOpensItsDialog() {
        val activity = startMain(null)
        // Each entry holds the card view id, its header and text view ids, and five image
        // resources in slot order; 0 marks an empty slot.
        val guides = listOf(
            Triple(R.id.application, R.id.headerApplication to R.id.txtApplicateion,
                listOf(R.drawable.anschreibenfirst, R.drawable.anschreibensecond, R.drawable.anschreibenthird, R.drawable.anschreibenfourth, 0)),
            Triple(R.id.cover, R.id.headerCover to R.id.textCover, listOf(R.drawable.deckfirst, R.drawable.decksec, 0, 0, 0)),
            Triple(R.id.lebenslauf, R.id.headerLebenslauf to R.id.textLebenslauf,
                listOf(R.drawable.lebensfirst, R.drawable.lebensseco, R.drawable.lebensthi, R.drawable.lebensfifth, R.drawable.lebenssix)),
            Triple(R.id.cer, R.id.headerZer to R.id.textZer, listOf(R.drawable.cer, 0, 0, 0, 0)),
            Triple(R.id.applyD, R.id.applyHeader to R.id.applyText, listOf(0, 0, 0, 0, 0)))
        val sections = listOf(R.id.textfirst to R.id.imageFirst, R.id.textsecond to R.id.imageSecond,
            R.id.textthir to R.id.imageThird, R.id.textfourth to R.id.imageFourth, R.id.textfifth to R.id.imageFifth)

        for ((cardId, texts, images) in guides) {
            val header = activity.findViewById<TextView>(texts.first).text.toString()
            activity.findViewById<android.view.View>(cardId).performClick()
            assertEquals(header, ShadowToast.getTextOfLatestToast())

            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(header, dialog.findViewById<TextView>(R.id.headerDialog).text.toString())
            assertEquals(activity.findViewById<TextView>(texts.second).text, dialog.findViewById<TextView>(R.id.txtDialog).text)
            // A slot without a drawable maps to 0, so the result compares directly with the table
            // row.
            assertEquals(images, sections.map { (_, image) ->
                dialog.findViewById<ImageView>(image).drawable?.let { shadowOf(it).createdFromResId } ?: 0 })
            for (section in 1..3) {
                // Only indexes 1 to 3 are tied to images: for the cover card, index 1 has an image
                // and text, while indexes 2 and 3 have neither.
                assertEquals(images[section] != 0, dialog.findViewById<TextView>(sections[section].first).text.isNotEmpty())
            }
            // The fifth text must be filled even when the fifth slot has no image, as for the
            // application card.
            assertFalse(dialog.findViewById<TextView>(R.id.textfifth).text.isEmpty())

            dialog.findViewById<android.view.View>(R.id.buttonBack).performClick()
            assertFalse(dialog.isShowing)
        }
    }
}
