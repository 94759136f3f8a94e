/*
 * Lets the user pick a display language from a spinner, then moves on to the main screen. The
 * spinner selection sets the caption of the start button. A touch listener swaps the button
 * background while it is pressed. The click starts MainMyActivity and closes this screen along
 * with the activities below it in the task.
 */
package com.talvefen.ausbildungalmania.drawercoll

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity

import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.main.MainMyActivity

class FirstShow : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_show)
        val languageSpinner = findViewById<Spinner>(R.id.spinner1)
        // Holds a single entry, so the selection that the spinner reports after layout picks it
        // and sets the Arabic caption.
        val languages = arrayOf(
            getString(R.string.ar_languge)
        )
        val adapter: ArrayAdapter<*> = ArrayAdapter<Any?>(
            this,
            R.layout.spinner_text,
            languages
        )
        languageSpinner.adapter = adapter
        val startButton = findViewById<Button>(R.id.lan)
        languageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>,
                selectedItemView: View,
                position: Int,
                id: Long
            ) {
                // Compares against the same string resource that filled the array, so the match
                // follows that resource text in every locale.
                if (languageSpinner.selectedItem == getString(R.string.ar_languge)) {
                    startButton.text = "البداية"
                } else {
                    startButton.text = "start"
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }
        val mainIntent = Intent(this, MainMyActivity::class.java)
        startButton.setOnTouchListener { v, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.setBackgroundResource(R.drawable.buttonclicked)
                    v.invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    v.setBackgroundResource(R.drawable.buttontransparent)
                }
            }
            // Returning false keeps the event unconsumed, so the click listener still runs after
            // the pressed background is shown.
            false
        }
        startButton.setOnClickListener { view ->
            view.setBackgroundResource(R.drawable.buttonclicked)
            startActivity(mainIntent)
            // finishAffinity closes this activity and those below it in the task, so pressing back
            // on the main screen does not return here.
            finishAffinity()
        }
    }
}
