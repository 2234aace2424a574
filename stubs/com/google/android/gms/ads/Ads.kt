// Stand-in for the Google Mobile Ads SDK, which can't be had here: only the members the app calls.
// Ads load and close later on the main looper, as a real ad does, but show nothing.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context) {}
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    /**
     * Loading always succeeds one looper pass later and ignores the request and adUnitId; the
     * SDK's load can fail.
     */
    fun loadAd(request: AdRequest) {
        handler.post { isLoaded = true }
    }

    /**
     * Shows nothing; only onAdClosed is posted, and an unloaded ad is silently ignored.
     */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        handler.post { adListener?.onAdClosed() }
    }
}
