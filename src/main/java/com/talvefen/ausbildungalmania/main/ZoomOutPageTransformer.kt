/*
 * Animates ViewPager page changes by shrinking and fading each page as it slides away from the
 * centre. Position 0 is the page in view, and -1 or 1 is one full page off to the left or right.
 * Pages further out are hidden, and pages in between are scaled down toward MIN_SCALE and faded
 * toward MIN_ALPHA in step.
 */
package com.talvefen.ausbildungalmania.main

import android.view.View

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs
import kotlin.math.max

private const val MIN_SCALE = 0.85f
private const val MIN_ALPHA = 0.5f

//--------------------------------------------------
// PAGE TRANSFORMER
//--------------------------------------------------

class ZoomOutPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        when {
            position < -1 -> { // [-Infinity,-1)
                view.alpha = 0f
            }

            position <= 1 -> { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val scaleFactor = max(MIN_SCALE, 1 - abs(position))
                // Example: at position 0.5 the scale is max(0.85, 0.5) = 0.85, so each margin is
                // 7.5% of the page size and the alpha below is 0.5; at position 0, scale and alpha
                // are both 1.
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2
                // The sign of position decides whether half the vertical margin is subtracted from
                // or added to the horizontal shift.
                view.translationX = if (position < 0) {
                    horzMargin - vertMargin / 2
                } else {
                    horzMargin + vertMargin / 2
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = (MIN_ALPHA +
                        (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)))
            }

            else -> { // (1,+Infinity]
                view.alpha = 0f
            }
        }
    }
}
