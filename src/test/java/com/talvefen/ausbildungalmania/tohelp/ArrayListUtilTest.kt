/*
 * Checks that ArrayListUtil writes integers joined by bare commas and reads that text back to the
 * same list.
 */
package com.talvefen.ausbildungalmania.tohelp

import org.junit.Assert.assertEquals
import org.junit.Test

class ArrayListUtilTest {

    @Test
    fun convertToStringJoinsWithCommasAndFromStringReadsItBack() {
        assertEquals("1,22,-3", ArrayListUtil.convertToString(arrayListOf(1, 22, -3)))
        assertEquals(arrayListOf(1, 22, -3), ArrayListUtil.fromString("1,22,-3"))
        assertEquals("7", ArrayListUtil.convertToString(arrayListOf(7)))
    }

    @Test
    fun emptyListAndEmptyStringMatch() {
        // An empty list and an empty string map to each other, so an empty list survives a round
        // trip.
        assertEquals("", ArrayListUtil.convertToString(arrayListOf()))
        assertEquals(arrayListOf<Int>(), ArrayListUtil.fromString(""))
    }
}
