/*
 * Shows an ad-supported screen: a banner ad, a JavaScript-enabled WebView loading the video page,
 * and buttons for a rewarded and an interstitial ad. Both full-screen ads are loaded during
 * creation, and each load callback stores its ad in a field that the buttons read. The rewarded
 * button reads the signed-in user's record under users/<uid>, works out today's remaining
 * allowance, shows the ad, and on reward writes the new amount before handing the new count to
 * RewardSaveHandler. At start the same record is also fetched and passed to FcmTokenHandler.
 */
package com.fennovia.naijaearn

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.startapp.sdk.ads.banner.Banner

import java.text.DateFormat
import java.util.Date

class MainActivity : Activity() {

    val TAG = "NaijaEarn"
    /**
     * Credited once per rewarded view; a Long so it adds to amounts read with Long::class.java.
     */
    val adsReward = 10L
    /**
     * Allowance used when no count is stored or the stored count is from an earlier day.
     */
    val dailyAdsLimit = 20L

    var adView: AdView? = null
    var bannerContainer: FrameLayout? = null
    var interstitialAd: InterstitialAd? = null
    /**
     * Null until a load callback delivers an ad; the rewarded button starts a new load while it is
     * null.
     */
    var rewardedAd: RewardedAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bannerContainer = findViewById(R.id.bannerContainer)
        adView = AdView(this).apply {
            setAdSize(AdSize.BANNER)
            adUnitId = getString(R.string.banner_ad_unit_id)
            // this@MainActivity is needed because inside apply, this is the AdView.
            adListener = BannerAdListener(this@MainActivity)
        }
        bannerContainer?.addView(adView)
        adView?.loadAd(AdRequest.Builder().build())
        loadInterstitialAd()
        loadRewardedAd()

        findViewById<WebView>(R.id.webView)?.apply {
            settings.javaScriptEnabled = true
            webViewClient = VideoThumbnailWebViewClient()
            loadUrl(getString(R.string.videos_url))
        }
        findViewById<Button>(R.id.rewardedButton)?.setOnClickListener { watchAdAndEarn() }
        findViewById<Button>(R.id.interstitialButton)?.setOnClickListener {
            // show returns Unit, so a held ad is shown and not reloaded here; only a null field
            // reaches the elvis and starts a load.
            interstitialAd?.show(this) ?: loadInterstitialAd()
        }

        // Nothing is fetched when nobody is signed in.
        FirebaseAuth.getInstance().currentUser?.uid?.let { uid ->
            FirebaseDatabase.getInstance().getReference("users/$uid").get()
                .addOnSuccessListener(FcmTokenHandler(uid))
        }
    }

    fun loadStartIoBanner() {
        // addView keeps any AdView already in the container; the Banner is added beside it.
        bannerContainer?.addView(Banner(this))
    }

    fun loadInterstitialAd() = InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id),
        AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The callback is attached before the ad is stored, so any later show reports back
                // to this activity.
                ad.fullScreenContentCallback = InterstitialAdCallback(this@MainActivity)
                interstitialAd = ad
            }
        })

    fun loadRewardedAd() = RewardedAd.load(this, getString(R.string.rewarded_ad_unit_id),
        AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.fullScreenContentCallback = RewardedAdCallback(this@MainActivity)
                rewardedAd = ad
            }
        })

    private fun watchAdAndEarn() {
        // toast returns Unit, so returning it ends the method with the message shown.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return toast("Sign in to earn")
        val userRef = FirebaseDatabase.getInstance().getReference("users/$uid")
        userRef.get().addOnSuccessListener { user ->
            val adsTask = user.child("adsTask")
            // For example, a stored 3 watched today stays 3, while a stored 3 from yesterday fails
            // takeIf and becomes 20; a missing time reads as 0L, which is never today.
            val remainingAds = adsTask.child("remainingAdsForDay").getValue(Long::class.java)
                ?.takeIf { isToday(adsTask.child("lastTimeAdsWatched").getValue(Long::class.java) ?: 0L) }
                ?: dailyAdsLimit
            // Copied to a local because a var property cannot be smart-cast after the null check.
            val ad = rewardedAd
            when {
                remainingAds <= 0 -> toast("No ads left today, come back tomorrow")
                ad == null -> loadRewardedAd().also { toast("Ad not ready yet, try again") }
                else -> ad.show(this) {
                    // Uses the amount from the snapshot read at click time, so 5 becomes 15.
                    val newAmount = (user.child("amount").getValue(Long::class.java) ?: 0L) + adsReward
                    userRef.child("amount").setValue(newAmount)
                        .addOnSuccessListener(RewardSaveHandler(userRef, remainingAds - 1, this, newAmount))
                }
            }
        }
    }

    /**
     * Compares dates formatted in the default locale and time zone, so times on the same calendar
     * day match whatever their hour.
     */
    private fun isToday(time: Long) = DateFormat.getDateInstance().run { format(time) == format(Date()) }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
