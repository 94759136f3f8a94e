/*
 * Activity that only sets activity_master as its content view; it keeps no state and handles no
 * input of its own.
 */
package com.talvefen.ausbildungalmania.drawercoll

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.talvefen.ausbildungalmania.R

/**
 * Shows its layout only, like Lebenslauf.
 */
class Master : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_master)
    }
}
