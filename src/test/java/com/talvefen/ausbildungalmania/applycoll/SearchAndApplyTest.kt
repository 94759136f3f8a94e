/*
 * Robolectric tests for the SearchAndApply form, opened with the job "Koch" and an image in its
 * intent. One test sets the distance, start date and city, then checks that apply opens a web
 * search naming all of them. The other checks that a missing city or job only shows a toast and
 * starts nothing.
 */
package com.talvefen.ausbildungalmania.applycoll

import android.app.DatePickerDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.idleMain
import com.talvefen.ausbildungalmania.trainingcoll.IMAGE
import de.hdodenhof.circleimageview.CircleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchAndApplyTest {

    private fun form(): SearchAndApply {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchAndApply::class.java)
            .putExtra("title", "Koch").putExtra("image", IMAGE)
        return Robolectric.buildActivity(SearchAndApply::class.java, intent).setup().get()
    }

    @Test
    fun applySearchesForTheJobInTheCityWithDistanceAndDate() {
        val activity = form()
        assertEquals("Koch", activity.findViewById<TextView>(R.id.jobName).text.toString())
        assertNotNull(activity.findViewById<CircleImageView>(R.id.profile_image_for_search).drawable)

        // Setting progress runs the form's listener, which copies the value into the abstand
        // label.
        activity.findViewById<SeekBar>(R.id.seekBar).progress = 25
        assertEquals("25", activity.findViewById<TextView>(R.id.abstand).text)
        activity.findViewById<EditText>(R.id.startDay).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so month 2 is March; the field expects 05.03.2027.
        picker.updateDate(2027, 2, 5)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // Runs the main-looper work queued by the dialog's button before the field is read.
        idleMain()
        assertEquals("05.03.2027", activity.findViewById<EditText>(R.id.startDay).text.toString())
        activity.findViewById<EditText>(R.id.cityName).setText("Berlin")

        activity.findViewById<Button>(R.id.apply).performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, search.action)
        // The expected text must match the activity's string exactly, including the double spaces,
        // or the comparison fails.
        assertEquals("http://www.google.com/#q=Ausbildungstelle als  Koch in Berlin und 25 km in Umkreis  am 05.03.2027",
            search.dataString)
    }

    @Test
    fun applyWithoutJobOrCityOpensNothing() {
        val activity = form()
        // First click: the form as opened, with the city still empty. The second click comes after
        // setting the city but clearing the job. Both must toast, so the count is 2.
        activity.findViewById<Button>(R.id.apply).performClick()
        activity.findViewById<EditText>(R.id.cityName).setText("Berlin")
        activity.findViewById<EditText>(R.id.jobName).setText("")
        activity.findViewById<Button>(R.id.apply).performClick()

        assertEquals(activity.getString(R.string.textIsEmpty), ShadowToast.getTextOfLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
