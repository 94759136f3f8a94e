/*
 * Robolectric test of the FirstShow start screen. Its spinner offers a single language, and the
 * start button swaps its background while pressed. A click opens MainMyActivity and finishes
 * FirstShow.
 */
package com.talvefen.ausbildungalmania.drawercoll

import android.view.MotionEvent
import android.widget.Button
import android.widget.Spinner
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.main.MainMyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstShowTest {

    @Test
    fun startButtonShowsItsPressAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(FirstShow::class.java).setup().get()
        val spinner = activity.findViewById<Spinner>(R.id.spinner1)
        // The adapter must hold exactly one item, the ar_languge string.
        assertEquals(listOf(activity.getString(R.string.ar_languge)), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        val button = activity.findViewById<Button>(R.id.lan)
        assertEquals("البداية", button.text)

        // Raw down and up events, rather than performClick, so the button's touch handling sees
        // the press and the release.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(R.drawable.buttonclicked, shadowOf(button.background).createdFromResId)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(R.drawable.buttontransparent, shadowOf(button.background).createdFromResId)

        button.performClick()
        assertEquals(MainMyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Finishing here keeps FirstShow out of the back stack behind the main screen.
        assertTrue(activity.isFinishing)
    }
}
