// Stand-in for Google Mobile Ads, an ad service not to be had here: every load is filled at once; banners are grey strips.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.View

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

enum class AdSize { BANNER }

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class AdView(context: Context) : View(context) {
    init { setBackgroundColor(Color.LTGRAY) }
    var adUnitId: String? = null
    var adListener: AdListener? = null
    fun setAdSize(adSize: AdSize) {}
    /**
     * This calls onAdLoaded at once and never fails, unlike AdView, which loads over the network
     * and may report a failure later.
     */
    fun loadAd(request: AdRequest) = adListener?.onAdLoaded()
    fun destroy() {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

/** Showing reports shown, then the reward if any, then dismissed. */
open class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    protected fun present(onReward: () -> Unit) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        // The reward is always granted at once, whereas the SDK grants it only after the user
        // watches.
        onReward()
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }
}
