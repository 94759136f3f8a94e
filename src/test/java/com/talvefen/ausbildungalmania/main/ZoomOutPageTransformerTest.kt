/*
 * Checks ZoomOutPageTransformer on a laid-out view: full size and opacity at 0, shrinking and
 * fading toward ±1, and fully transparent past ±1.
 */
package com.talvefen.ausbildungalmania.main

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ZoomOutPageTransformerTest {

    @Test
    fun shrinksAndFadesBetweenMinusOneAndOneAndHidesBeyond() {
        val page = View(RuntimeEnvironment.getApplication())
        // A view that is never laid out has width and height 0, so this gives the transformer real
        // sizes to work from.
        page.layout(0, 0, 100, 200)
        val transformer = ZoomOutPageTransformer()

        transformer.transformPage(page, 0f)
        assertEquals(1f, page.scaleX, 1e-4f)
        assertEquals(1f, page.alpha, 1e-4f)

        transformer.transformPage(page, 0.1f)
        assertEquals(0.9f, page.scaleY, 1e-4f)
        // 2/3 fits alpha rising linearly from 0.5 at scale 0.85 to 1 at scale 1: 0.5 + (0.9 −
        // 0.85) / 0.15 × 0.5.
        assertEquals(2f / 3, page.alpha, 1e-4f)
        assertEquals(10f, page.translationX, 1e-4f)
        transformer.transformPage(page, -0.1f)
        assertEquals(0f, page.translationX, 1e-4f)

        transformer.transformPage(page, -1f)
        assertEquals(0.85f, page.scaleX, 1e-4f)
        assertEquals(0.5f, page.alpha, 1e-4f)

        transformer.transformPage(page, 1.5f)
        // A zero delta means that past ±1 the alpha must be exactly 0.
        assertEquals(0f, page.alpha, 0f)
        transformer.transformPage(page, -1.5f)
        assertEquals(0f, page.alpha, 0f)
    }
}
