// Stand-in for Google Mobile Ads: the start-up status handed to the listener; it holds nothing.
package com.google.android.gms.ads.initialization

interface InitializationStatus
