/*
 * Shows one card: onCreate loads a banner ad, then fills the question and answer texts and the
 * title image from string extras keyed by the companion constants. The favourite button only shows
 * a toast.
 */
package com.talvefen.ausbildungalmania.informationcoll

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.talvefen.ausbildungalmania.R

class InfoCardaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_card)
        // Initialization starts with an empty completion callback, and the ad request is built and
        // loaded right after without waiting for it.
        MobileAds.initialize(this) {}
        mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val text = intent.getStringExtra(TEXT)
        val question = intent.getStringExtra(QUESTION)
        val imageid = intent.getStringExtra(IMAGEID)

        val questionView = findViewById<TextView>(R.id.question_I)
        questionView.text = question

        val answerView = findViewById<TextView>(R.id.answer_I)
        answerView.text = text

        val imageView = findViewById<ImageView>(R.id.titleee)
        // The image id arrives as a decimal string and is parsed to a drawable resource id; a
        // missing extra fails at !! and a non-numeric one at toInt.
        imageView.setImageResource(imageid!!.toInt())

        val fabn = findViewById<FloatingActionButton>(R.id.fabn)
        fabn.setImageResource(R.drawable.lovfull)

        findViewById<FloatingActionButton>(R.id.fabn).setOnClickListener {

            Toast.makeText(this, getString(R.string.later), Toast.LENGTH_LONG).show()

        }
    }

    companion object{
        const val TEXT = "text"
        const val QUESTION ="question"
        const val IMAGEID="imageid"
    }

    lateinit var mAdView : AdView

}
