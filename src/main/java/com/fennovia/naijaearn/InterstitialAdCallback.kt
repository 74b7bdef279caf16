/*
 * Empties MainActivity's interstitialAd slot once a shown ad is dismissed or fails to show, so a
 * used ad is not kept. Only dismissal also asks the activity to load a new one.
 */
package com.fennovia.naijaearn

import android.util.Log

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * InterstitialAdCallback
 * - Handles fullscreen interstitial ad callback events.
 */
class InterstitialAdCallback(private val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Log.d(activity.TAG, "Interstitial dismissed")
        // This is cleared before loadInterstitialAd is called, so this null cannot overwrite an ad
        // that the load stores.
        activity.interstitialAd = null
        activity.loadInterstitialAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e(activity.TAG, "Interstitial failed to show: ${adError.message}")
        // Unlike dismissal, this path starts no reload.
        activity.interstitialAd = null
    }

    override fun onAdShowedFullScreenContent() {
        Log.d(activity.TAG, "Interstitial showed")
    }
}
