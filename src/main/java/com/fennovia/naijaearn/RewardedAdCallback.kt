/*
 * Empties MainActivity's rewardedAd slot after a shown rewarded ad is dismissed or fails to show.
 * Only dismissal also triggers loading a replacement.
 */
package com.fennovia.naijaearn

import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * RewardedAdCallback
 * - Handles fullscreen rewarded ad callback events.
 */
class RewardedAdCallback(private val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Log.d(activity.TAG, "Rewarded dismissed")
        // This is cleared before loadRewardedAd, so a newly stored ad is not overwritten by this
        // null.
        activity.rewardedAd = null
        activity.loadRewardedAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e(activity.TAG, "Rewarded failed to show: ${adError.message}")
        // A show failure leaves the slot empty without starting a reload.
        activity.rewardedAd = null
    }

    override fun onAdShowedFullScreenContent() {
        Log.d(activity.TAG, "Rewarded showed")
    }
}
