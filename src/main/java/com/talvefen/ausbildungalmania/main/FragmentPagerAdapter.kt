/*
 * Supplies a ViewPager with fixed pages, building a new Information, Favourite, Training or Search
 * fragment for each position while taking the page count from the given list.
 */
package com.talvefen.ausbildungalmania.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.talvefen.ausbildungalmania.applycoll.Search
import com.talvefen.ausbildungalmania.experimentcoll.Favourite
import com.talvefen.ausbildungalmania.informationcoll.Information
import com.talvefen.ausbildungalmania.trainingcoll.Training

/**
 * Only the visible page is resumed and the others stay at most started; pages the state adapter
 * removes are rebuilt later through getItem.
 */
class FragmentPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment {
        //creates the fragment shown at the given page position; any other position falls back to Search
        when (position) {
            0 -> return Information.newInstance()
            1 -> return Favourite.newInstance()
            2 -> return Training.newInstance()
            3 -> return Search.newInstance()
        }
        return Search.newInstance()
    }

    /**
     * The list only sets the page count, so a list of five gives a fifth page that getItem fills
     * with Search.
     */
    override fun getCount(): Int {
        return fragments.size
    }
}
