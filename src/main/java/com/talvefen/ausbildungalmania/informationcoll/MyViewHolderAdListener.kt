package com.talvefen.ausbildungalmania.informationcoll

import android.content.Intent
import android.view.View
import com.google.android.gms.ads.AdListener

class MyViewHolderAdListener (
    private val clickListener: MyViewHolderClickListener,
    private val view: View,) : AdListener() {

    override fun onAdLoaded() {
    }

    override fun onAdFailedToLoad(errorCode: Int) {
    }

    override fun onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
    }

    override fun onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    }

    override fun onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    }

    /**
     * The card's detail screen opens only after the ad closes, carrying that card's title, text
     * and image.
     */
    override fun onAdClosed() {
        // The position is read when the ad closes, so it must still index mDataList at that time.
        val questionS = clickListener.holder.adapter.mDataList[clickListener.holder.adapterPosition].cardTitle
        val textS = clickListener.holder.adapter.mDataList[clickListener.holder.adapterPosition].cardtext
        // A null image id becomes the text "null", which the detail screen cannot parse.
        val imageIdS = clickListener.holder.adapter.mDataList[clickListener.holder.adapterPosition].imagId.toString()
        val context = view.context
        val intent = Intent(context, InfoCardaActivity::class.java).apply {
            putExtra(InfoCardaActivity.TEXT, textS)
            putExtra(InfoCardaActivity.QUESTION, questionS)
            putExtra(InfoCardaActivity.IMAGEID, imageIdS)
        }
        context.startActivity(intent)
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
    }
}
