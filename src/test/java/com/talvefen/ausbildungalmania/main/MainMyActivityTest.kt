/*
 * Robolectric tests of the main screen, started without a database. They cover the starting page
 * and bottom menu, and the first-run app info and consent dialogs, each remembered separately
 * across restarts. They also cover page changes by menu and by swipe, which keep the title and
 * menu check in step, plus the drawer and overflow items. Finally they check the back key's order:
 * return to page three, then close the drawer, then show the exit dialog.
 */
package com.talvefen.ausbildungalmania.main

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.drawercoll.FirstShow
import com.talvefen.ausbildungalmania.drawercoll.Lebenslauf
import com.talvefen.ausbildungalmania.drawercoll.Master
import com.talvefen.ausbildungalmania.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainMyActivityTest {

    private fun start(): MainMyActivity = startMain(null)

    /**
     * Picks the last still-showing dialog that contains the view, because the first start shows
     * two dialogs at once.
     */
    private fun shownDialogWith(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** Lets the drawer's slide finish: Robolectric draws nothing by itself, and the slide moves on draw. */
    private fun settle(activity: MainMyActivity) {
        // Moving the clock one second runs timed callbacks. Drawing into the 320 by 470 bitmap
        // advances the drawer slide. The final idle runs whatever the draw queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun opensOnPageThreeWithFourNavigationItems() {
        val activity = start()

        // Index 3 is the fourth page, navigation_aply, so the title is navi_apply.
        assertEquals(3, activity.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(activity.getString(R.string.navi_apply), activity.supportActionBar!!.title)
        val menu = activity.findViewById<BottomNavigationView>(R.id.navigationView).menu
        assertEquals(
            listOf(R.id.navigation_info, R.id.navigation_fav, R.id.navigation_ausbildung, R.id.navigation_aply),
            (0 until menu.size()).map { menu.getItem(it).itemId })
    }

    @Test
    fun firstRunAsksOnceThenStaysQuiet() {
        val activity = start()
        // On the first start, both dialogs show and FirstShow is started as well.
        val appInfo = shownDialogWith(R.id.done)!!
        val consent = shownDialogWith(R.id.agree)!!
        // Back or an outside tap cannot close the consent dialog.
        assertFalse(shadowOf(consent).isCancelable)
        assertEquals(FirstShow::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        appInfo.findViewById<View>(R.id.done).performClick()
        assertFalse(appInfo.isShowing)
        // Closing the app info dialog toasts a greeting.
        assertEquals("أهلا وسهلا بكم", ShadowToast.getTextOfLatestToast())
        consent.findViewById<View>(R.id.agree).performClick()
        assertFalse(consent.isShowing)

        // reset forgets the first activity's dialogs, so the list below holds only the second
        // start's dialogs.
        ShadowDialog.reset()
        val again = start()
        // After both answers, a new start shows no dialog and starts no FirstShow.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun appInfoAndConsentAreStoredApart() {
        // Only the app info is confirmed here. After a restart the app info stays hidden while
        // consent asks again, so each answer is stored on its own.
        start()
        shownDialogWith(R.id.done)!!.findViewById<View>(R.id.done).performClick()
        ShadowDialog.reset()

        start()
        assertNull(shownDialogWith(R.id.done))
        assertFalse(shownDialogWith(R.id.agree) == null)
    }

    @Test
    fun bottomNavigationAndSwipingShowPageAndTitle() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigationView)
        val pages = listOf(
            R.id.navigation_info to R.string.navi_information, R.id.navigation_fav to R.string.navi_experiment,
            R.id.navigation_ausbildung to R.string.navi_training, R.id.navigation_aply to R.string.navi_apply)

        // Menu order matches page index: info 0, fav 1, ausbildung 2, aply 3.
        pages.forEachIndexed { page, (item, title) ->
            activity.findViewById<View>(item).performClick()
            assertEquals(page, pager.currentItem)
            assertEquals(activity.getString(title), activity.supportActionBar!!.title)
        }
        // Reverse direction: setting the pager page must check the matching menu item and set its
        // title.
        pages.forEachIndexed { page, (item, title) ->
            pager.currentItem = page
            assertTrue(navigation.menu.findItem(item).isChecked)
            assertEquals(activity.getString(title), activity.supportActionBar!!.title)
        }
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val activity = start()
        shadowOf(activity).clearNextStartedActivities()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu

        // The toolbar's home item opens the drawer; settle lets the slide finish before
        // isDrawerOpen is checked.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        settle(activity)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

        for ((item, screen) in listOf(R.id.lebensuafDra to Lebenslauf::class.java,
                R.id.nav_wallet to FirstShow::class.java, R.id.nav_setting to Master::class.java)) {
            // Runs the item as a tap would; each of these three items starts an activity, which is
            // then built from the captured intent.
            menu.performIdentifierAction(item, 0)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            // One child under the content frame shows that the screen set its layout.
            assertEquals(1, opened.findViewById<ViewGroup>(android.R.id.content).childCount)
        }

        menu.performIdentifierAction(R.id.nav_offer, 0)
        // The offer item only toasts a notice.
        assertEquals("سيتم قريبا إضافة المعلومات, انتظرونا...", ShadowToast.getTextOfLatestToast())

        // The profile item shows the consent dialog in its agreed state: agree reads AGREED in
        // green, and disag is blank.
        menu.performIdentifierAction(R.id.nav_profile, 0)
        val profile = ShadowDialog.getLatestDialog()
        val agree = profile.findViewById<TextView>(R.id.agree)
        assertEquals("AGREED", agree.text)
        assertEquals(Color.GREEN, agree.currentTextColor)
        assertEquals("", profile.findViewById<TextView>(R.id.disag).text)
        agree.performClick()
        assertFalse(profile.isShowing)
    }

    @Test
    fun overflowMenuShowsAppInfoAndNote() {
        val activity = start()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu

        // Both overflow items toast their text and open a dialog that its done view closes.
        for ((item, toast) in listOf(R.id.action_setting to "important", R.id.action_profile to "Info about the App")) {
            menu.performIdentifierAction(item, 0)
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            dialog.findViewById<View>(R.id.done).performClick()
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun backReturnsToPageThreeElseClosesDrawerElseAsksToLeave() {
        val activity = start()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        activity.findViewById<View>(R.id.navigation_info).performClick()
        // From page 0, back returns to page 3 and its title instead of leaving.
        activity.onBackPressed()
        assertEquals(3, pager.currentItem)
        assertEquals(activity.getString(R.string.navi_apply), activity.supportActionBar!!.title)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START)
        settle(activity)
        // Cleared so the null check below shows that closing the drawer opened no dialog.
        ShadowDialog.reset()
        activity.onBackPressed()
        settle(activity)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertNull(ShadowDialog.getLatestDialog())

        // With the drawer closed and page 3 shown, back now shows the exit dialog.
        activity.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        // The exit dialog uses the exit style, the closeQuestion message and three buttons
        // labelled with the close strings.
        assertEquals(R.style.exit, (exit.context as ContextThemeWrapper).themeResId)
        assertEquals(activity.getString(R.string.closeQuestion), exit.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(activity.getString(R.string.closeYes), exit.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals(activity.getString(R.string.closeNo), exit.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertEquals(activity.getString(R.string.closeCancel), exit.getButton(AlertDialog.BUTTON_NEUTRAL).text)
        // The negative button dismisses the dialog and leaves the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(exit.isShowing)
        assertFalse(activity.isFinishing)
    }
}
