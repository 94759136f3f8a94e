package com.talvefen.ausbildungalmania.main

import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talvefen.ausbildungalmania.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainMyActivityTest {

    @Test
    fun opensOnPageThreeWithFourNavigationItems() {
        val activity = Robolectric.buildActivity(MainMyActivity::class.java).setup().get()

        assertEquals(3, activity.findViewById<ViewPager>(R.id.view_pager).currentItem)
        val menu = activity.findViewById<BottomNavigationView>(R.id.navigationView).menu
        assertEquals(
            listOf(R.id.navigation_info, R.id.navigation_fav, R.id.navigation_ausbildung, R.id.navigation_aply),
            (0 until menu.size()).map { menu.getItem(it).itemId })
    }
}
