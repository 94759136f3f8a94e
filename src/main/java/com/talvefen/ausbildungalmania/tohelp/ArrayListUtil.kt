/*
 * Converts a list of Ints to a comma-separated string and back, for example [3, 1, 4] to "3,1,4".
 */
package com.talvefen.ausbildungalmania.tohelp

class ArrayListUtil {
    companion object {
        fun convertToString(intArrayList: ArrayList<Int>): String {
            val stringBuilder = StringBuilder()
            for (i in intArrayList.indices) {
                stringBuilder.append(intArrayList[i])
                // No comma follows the last element; an empty list gives an empty string.
                if (i < intArrayList.lastIndex) {
                    stringBuilder.append(",")
                }
            }
            return stringBuilder.toString()
        }

        fun fromString(string: String): ArrayList<Int> {
            val split = string.split(",")
            val list = ArrayList<Int>()
            // Without this check, split would return one empty item, and toInt would throw on it.
            if (string == "") { return list }
            for (item in split) {
                // Any item that is not a plain Int throws NumberFormatException.
                list.add(item.toInt())
            }
            return list
        }
    }
}
