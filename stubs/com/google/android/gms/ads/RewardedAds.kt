// Stand-in for Google Mobile Ads' rewarded ads (see Ads.kt).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class RewardedAd : FullScreenAd() {
    /**
     * Rewards every show at once; real ads may reward later or never.
     */
    fun show(activity: Activity, onUserEarnedReward: () -> Unit) = present(onUserEarnedReward)

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            callback.onAdLoaded(RewardedAd())
    }
}

abstract class RewardedAdLoadCallback {
    abstract fun onAdLoaded(ad: RewardedAd)
}
