/*
 * Starts the app's launch activity under Robolectric and prints what the first screen shows: the
 * toolbar title, the ViewPager page, the texts of showing dialogs and the next activity requested.
 * main runs this single JUnit class through JUnitCore and turns the outcome into the process exit
 * code.
 */
package com.talvefen.ausbildungalmania

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.system.exitProcess

/**
 * The start command's launcher, not a test: Robolectric, the app's host here, starts the activity
 * that the manifest's launch intent names, as Android does, and this prints what shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! make a missing launcher entry fail the run at once, instead of printing an empty
        // report.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start and resume until it is visible, so the
        // report shows the screen as first displayed.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()

        println("Toolbar title: " + (activity as? AppCompatActivity)?.supportActionBar?.title)
        activity.findViewById<ViewPager?>(R.id.view_pager)?.let { println("Current page: " + it.currentItem) }
        // getShownDialogs also keeps dialogs that were dismissed, so only those still showing are
        // printed.
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("Dialog: " + texts(dialog.window!!.decorView).joinToString(" | "))
        }
        println("Started next: " + shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /**
     * Walks the view tree depth-first and collects non-empty TextView texts in child order;
     * buttons count too, because they are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            // Every failure's stack trace is printed first; the exit code is 0 only when the run
            // succeeded.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
