/*
 * Shows a screen that only inflates activity_lebenslauf and adds no behaviour, state or listeners
 * of its own.
 */
package com.talvefen.ausbildungalmania.drawercoll

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.talvefen.ausbildungalmania.R

class Lebenslauf : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lebenslauf)
    }
}
