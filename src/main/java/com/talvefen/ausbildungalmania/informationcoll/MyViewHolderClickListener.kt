/*
 * Handles a tap on an information row. On the first tap it initialises the ads SDK and creates
 * this listener's own interstitial, then starts loading it. Each tap installs a new ad listener
 * for the tapped view. It then shows the loaded ad, or calls that listener's onAdClosed directly.
 */
package com.talvefen.ausbildungalmania.informationcoll

import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

/**
 * Opens the tapped card: after the interstitial ad closes, or at once when no ad is loaded.
 */
class MyViewHolderClickListener(val holder: InformationAdapter.MyViewHolder) : View.OnClickListener {

    /**
     * Created lazily, so nothing ad-related runs until this row is first tapped. Each holder owns
     * a separate instance.
     */
    private val mInterstitialAd by lazy {
        MobileAds.initialize(holder.itemView.context, MyViewHolderInitListener)
        InterstitialAd(holder.itemView.context).apply {
            adUnitId = "ca-app-pub-0000000000000000/0000000000"
            loadAd(AdRequest.Builder().build())
        }
    }

    override fun onClick(view: View) {
        val adListener = MyViewHolderAdListener(this, view)
        // The listener is replaced on every tap, so the close callback always refers to the view
        // tapped last.
        mInterstitialAd.adListener = adListener
        if (mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            adListener.onAdClosed()
        }
    }
}
