/*
 * Three info categories, each pairing a display label with its drawable icon resource.
 */
package com.talvefen.ausbildungalmania.informationcoll

import com.talvefen.ausbildungalmania.R

enum class InfoType (val text: String, val iconResId: Int) {
    INSIDE("Training", R.drawable.training),
    OUTSIDE("Study", R.drawable.study),
    GENERAL("General",R.drawable.general)
}
