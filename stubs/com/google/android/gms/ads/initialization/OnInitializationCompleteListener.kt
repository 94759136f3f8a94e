// Stand-in for Google Mobile Ads: told when MobileAds.initialize is done.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
