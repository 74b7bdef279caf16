/*
 * Reacts to AdMob banner callbacks for MainActivity. A successful load is only logged. A failed
 * load destroys and forgets the activity's banner view, empties its container, and then calls the
 * activity's loadStartIoBanner fallback.
 */
package com.fennovia.naijaearn

import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * BannerAdListener
 * - Handles AdMob banner lifecycle callbacks.
 */
class BannerAdListener(private val activity: MainActivity) : AdListener() {

    override fun onAdLoaded() {
        Log.d(activity.TAG, "✅ Banner loaded")
    }

    /**
     * Destroying the view and clearing the container each sit in their own try, so an exception in
     * either one still lets the remaining steps and the fallback run.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.e(activity.TAG, "❌ AdMob Banner failed: ${error.message}, trying Start.io")

        // Destroy AdMob banner safely
        try {
            activity.adView?.destroy()
        } catch (ex: Exception) {
            Log.w(activity.TAG, "Error destroying banner after failure", ex)
        }
        // This is set outside the try, so the activity drops its reference even when destroy
        // threw.
        activity.adView = null

        // Clear container
        try {
            // Emptying the container here means no failed AdMob view is left in it when
            // loadStartIoBanner runs.
            activity.bannerContainer?.removeAllViews()
        } catch (ex: Exception) {
            Log.w(activity.TAG, "Error clearing banner container after failure", ex)
        }

        // Fallback to Start.io
        activity.loadStartIoBanner()
    }
}
