/*
 * Collects a job name, city, search radius and start day, then opens a web search for matching
 * apprenticeships in a browser. onCreate first fills the profile image and job title from the
 * launching intent. It then wires the seek bar, which copies its progress into the radius label,
 * and the date picker, which writes a formatted date into the start field. The apply click reads
 * those views back, so whatever text they hold at that moment is what goes into the query.
 */
package com.talvefen.ausbildungalmania.applycoll

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.talvefen.ausbildungalmania.R

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SearchAndApply : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_and_apply)
        val imageViewSearch = findViewById<CircleImageView>(R.id.profile_image_for_search)
        // Raises the profile image above its sibling views so that overlapping parts of the layout
        // do not cover it.
        imageViewSearch.bringToFront()
        // Must run after setContentView because it looks up views; it also pre-fills jobName from
        // the intent title, which the apply check later reads.
        showProfile()
        val apply = findViewById<Button>(R.id.apply)
        val seekBar = findViewById<SeekBar>(R.id.seekBar)
        val jobName = findViewById<TextView>(R.id.jobName)
        val cityName = findViewById<TextView>(R.id.cityName)
        val startDay = findViewById<EditText>(R.id.startDay)
        val abstand = findViewById<TextView>(R.id.abstand)
        var distance = 0
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is stored and shown unchanged, so the label shows the seek bar's raw
                // value: progress 25 shows 25.
                distance = progress
                println(distance)
                abstand.text = distance.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        apply.setOnTouchListener { v, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    v.setBackgroundResource(R.drawable.buttonclicked)
                    v.invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    v.setBackgroundResource(R.drawable.buttontransparent)
                }
            }
            // Returning false leaves the event unconsumed, so the click listener below still fires
            // after ACTION_UP restores the normal background.
            false
        }
        apply.setOnClickListener {
            // Only job name and city are required; radius and start day may be empty and are
            // inserted as they are.
            if (jobName.text.toString() != "" && cityName.text.toString() != "") {
                val jn: String = jobName.text.toString()
                val cn: String = cityName.text.toString()
                val ab: String = abstand.text.toString()
                val sD: String = startDay.text.toString()
                // With job Koch, city Berlin and radius 25, this gives "Ausbildungstelle als  Koch
                // in Berlin und 25 km in Umkreis  am " followed by the start day text.
                val message =
                    "Ausbildungstelle als  " + jn + " in " + cn + " und " + ab + " km in Umkreis  am " + sD
                val uri =
                    Uri.parse("http://www.google.com/#q=$message")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } else
                Toast.makeText(this@SearchAndApply, getString(R.string.textIsEmpty), Toast.LENGTH_SHORT)
                    .show()
        }

        // Shared by the listener and the dialog, so reopening the picker starts from the last
        // chosen date, or from today before any choice is made.
        val myCalendar =
            Calendar.getInstance()
        val dateArrival = findViewById<EditText>(R.id.startDay)
        val dateArrivalPicker =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                myCalendar[Calendar.YEAR] = year
                // Calendar and the dialog both count months from zero, so the value passes through
                // unchanged.
                myCalendar[Calendar.MONTH] = monthOfYear
                myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                updateLabel(dateArrival, myCalendar)
            }
        dateArrival.setOnClickListener {
            DatePickerDialog(this@SearchAndApply,
                dateArrivalPicker, myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH],
                myCalendar[Calendar.DAY_OF_MONTH]).show()
        }

    }

    private fun updateLabel(myEditText: EditText, myCalendar: Calendar) {
        // MM prints the month counting from one, so month index 8 with day 5 shows as 05.09.
        // followed by the year.
        val myFormat = "dd.MM.yyyy"
        val sdf =
            SimpleDateFormat(myFormat, Locale.GERMAN)
        myEditText.setText(sdf.format(myCalendar.time))
    }

    // Shows the Base64-encoded profile image and the job title passed in the intent.
    private fun showProfile() {
        // Requires an "image" extra that holds Base64 text; if it is missing, the !! throws and
        // the activity fails in onCreate.
        val s64 = intent.getStringExtra("image")
        val b: ByteArray = Base64.decode(s64!!.toByteArray(), Base64.DEFAULT)
        val bmp = BitmapFactory.decodeByteArray(b, 0, b.size)
        val view = findViewById<CircleImageView>(R.id.profile_image_for_search)
        view.setImageBitmap(bmp)
        // A missing title extra yields null, which leaves the job field showing no text.
        val job = intent.getStringExtra("title")
        val jobNameProf = findViewById<TextView>(R.id.jobName)
        jobNameProf.text = job
    }
}
