/*
 * Single shared callback for ad SDK initialization; it receives the completion status when setup
 * finishes and ignores it.
 */
package com.talvefen.ausbildungalmania.informationcoll

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MyViewHolderInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {

    }
}
