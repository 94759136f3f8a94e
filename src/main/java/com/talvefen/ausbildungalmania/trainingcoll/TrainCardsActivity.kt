/*
 * Shows one training program's detail screen from data passed in the launching intent, with a
 * banner ad and an interstitial ad. onCreate loads the banner, starts loading the interstitial and
 * sets the toolbar, then calls showCard, which calls showJob. showJob reads the string extras,
 * decodes a Base64 image into a bitmap and fills the views. It also wires a button that opens
 * SearchAndApply with the title and image, either directly or after the interstitial closes. The
 * companion object holds the extra keys under which callers put these values.
 */
package com.talvefen.ausbildungalmania.trainingcoll

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.talvefen.ausbildungalmania.R
import com.talvefen.ausbildungalmania.applycoll.SearchAndApply

class TrainCardsActivity : AppCompatActivity() {

    /**
     * Created and set loading in onCreate; showJob's click handler reads isLoaded, so this must be
     * assigned before showCard runs.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var mAdView : AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cool1)

        MobileAds.initialize(this) {}

        mAdView = findViewById(R.id.adViewI)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        MobileAds.initialize(this){}

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)


        // Runs after setContentView so every findViewById below finds its view.
        showCard()
    }

    private fun showCard() {
        showJob()
        // This button only shows a toast; it neither stores nor changes anything.
        findViewById<FloatingActionButton>(R.id.fab).setImageResource(R.drawable.lovfull)
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { view ->
            Toast.makeText(this, getString(R.string.later), Toast.LENGTH_LONG).show()
        }
    }

    fun showJob() {
        // These literal keys equal the companion constants; a missing extra yields null, which is
        // passed to its view as is.
        val getTitle = intent.getStringExtra("training_title")

        val getTrainingTitle = intent.getStringExtra("training_nameInGerman")

        val getSalary = intent.getStringExtra("training_salary")
        val getTime = intent.getStringExtra("training_time")

        val getDescription = intent.getStringExtra("training_description")
        val getDescriptionTitle = intent.getStringExtra("training_description_title")

        val imageString = intent.getStringExtra(IMAGESTRING)
        // The !! throws if the image extra is absent, ending the activity before any text is
        // filled in.
        val base = imageString!!.toByteArray()

        // Malformed Base64 makes this throw an IllegalArgumentException; valid Base64 that is not
        // an image makes decodeByteArray return null, and the ImageView is then left empty.
        val decode = Base64.decode(base, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(decode,0,decode.size)

        findViewById<ImageView>(R.id.berufImg).setImageBitmap(bitmap)

        findViewById<TextView>(R.id.nameInGerman).text = getTrainingTitle
        findViewById<CollapsingToolbarLayout>(R.id.t_title).title = getTitle
        findViewById<TextView>(R.id.t_salary).text = getSalary
        findViewById<TextView>(R.id.t_time).text = getTime
        findViewById<TextView>(R.id.t_description).text = getDescription
        findViewById<TextView>(R.id.t_about).text = getDescriptionTitle

        // The extras are captured here, so both routes below pass the same title and image string.
        findViewById<FloatingActionButton>(R.id.floating).setOnClickListener { view ->
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            } else {
                val start = Intent(this, SearchAndApply::class.java)
                start.putExtra("title", getTrainingTitle)
                start.putExtra("image", imageString)
                startActivity(start)
            }
            // Assigned on every click, after show(). The ad only closes later, so onAdClosed sees
            // this listener and opens the same screen as the not-loaded branch.
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    val start = Intent(view.context, SearchAndApply::class.java)
                    start.putExtra("title", getTrainingTitle)
                    start.putExtra("image", imageString)
                    startActivity(start)
                }

                override fun onAdClicked() {
                }

                // Does nothing, so a failed load keeps isLoaded false and each click opens
                // SearchAndApply directly.
                override fun onAdFailedToLoad(errorCode: Int) {
                }

                override fun onAdLeftApplication() {
                }

                override fun onAdLoaded() {
                }

                override fun onAdOpened() {
                }
            }
        }
    }
    companion object {

        const val TRAININGSTITLE = "training_title"
        const val TRAININGSID = "card_id"
        const val TRAININGSNAMEINGERMAN = "training_nameInGerman"
        const val TRAININGSSALARY = "training_salary"
        const val TRAININGSTIME = "training_time"
        const val TRAININGSDESCRIPTION = "training_description"
        const val TRAININGSDESCRIPTIONTITLE= "training_description_title"
        const val IMAGESTRING= "training_img"

    }
}
