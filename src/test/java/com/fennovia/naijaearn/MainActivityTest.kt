/*
 * These Robolectric tests drive MainActivity against the stub ad, auth and database classes, where
 * ad loads fill at once and database tasks complete immediately. start seeds a user's record,
 * signs that user in and builds the activity. tap clicks a button, and stored reads a value back
 * from the in-memory tree. Each test checks the screen setup, the banner fallback, reward
 * accounting, the daily limit, interstitial reloading, token storage or notifications.
 */
package com.fennovia.naijaearn

import android.app.Notification
import android.app.NotificationManager
import android.webkit.WebView
import android.widget.Button
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.startapp.sdk.ads.banner.Banner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val database = FirebaseDatabase.getInstance()

    private fun start(uid: String, record: Map<String, Any> = mapOf()): MainActivity {
        // Replaces any earlier record at this uid, so the activity sees exactly record.
        database.getReference("users/$uid").setValue(record)
        // Must be set before setupActivity, because onCreate reads the current user.
        FirebaseAuth.getInstance().currentUser = FirebaseUser(uid)
        // Draining the looper runs anything onCreate posted.
        return Robolectric.setupActivity(MainActivity::class.java).also { idleMainLooper() }
    }

    private fun MainActivity.tap(buttonId: Int) {
        findViewById<Button>(buttonId)!!.performClick()
        idleMainLooper()
    }

    /**
     * Reads result directly, relying on the stub's get completing at once.
     */
    private fun stored(path: String) = database.getReference(path).get().result.value

    @Test
    fun startShowsBannerAndLoadsVideoPage() {
        val activity = start("viewer")
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        assertSame(activity.adView, activity.bannerContainer!!.getChildAt(0))
        assertEquals(activity.getString(R.string.videos_url), shadowOf(webView).lastLoadedUrl)
        // Calls the page-finished hook by hand, since Robolectric does not render the page.
        webView.webViewClient.onPageFinished(webView, webView.url)
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("removeAttribute('poster')"))
    }

    @Test
    fun failedAdMobBannerFallsBackToStartIo() {
        val activity = start("viewer")
        // Simulates an AdMob failure through the listener the activity installed.
        activity.adView!!.adListener!!.onAdFailedToLoad(LoadAdError("no fill"))
        assertNull(activity.adView)
        assertTrue(activity.bannerContainer!!.getChildAt(0) is Banner)
    }

    @Test
    fun eachWatchedAdEarnsTheReward() {
        val activity = start("earner", mapOf("amount" to 5L))
        activity.tap(R.id.rewardedButton)
        assertEquals(5 + activity.adsReward, stored("users/earner/amount"))
        // The record has no adsTask, so the allowance starts at 20 and drops to 19.
        assertEquals(activity.dailyAdsLimit - 1, stored("users/earner/adsTask/remainingAdsForDay"))
        assertTrue(getTextOfLatestToast().contains("You earned"))
        activity.tap(R.id.rewardedButton)
        assertEquals(5 + 2 * activity.adsReward, stored("users/earner/amount"))
        // Expecting 18 rather than 19 means the first tap must have stored a same-day count, or
        // MainActivity would fall back to the full allowance again.
        assertEquals(activity.dailyAdsLimit - 2, stored("users/earner/adsTask/remainingAdsForDay"))
        // A failed show on the held ad must still leave an ad available for the next tap.
        activity.rewardedAd!!.fullScreenContentCallback!!.onAdFailedToShowFullScreenContent(AdError("busy"))
        activity.tap(R.id.rewardedButton)
        assertNotNull(activity.rewardedAd)
    }

    @Test
    fun noAdIsShownOnceTodaysAdsAreUsed() {
        // A count of 0 with today's time makes remainingAds 0, so MainActivity neither shows nor
        // loads an ad.
        val today = mapOf("lastTimeAdsWatched" to System.currentTimeMillis(), "remainingAdsForDay" to 0L)
        val activity = start("spent", mapOf("amount" to 5L, "adsTask" to today))
        val ad = activity.rewardedAd
        activity.tap(R.id.rewardedButton)
        // The same instance shows that no load ran on the limit path.
        assertSame(ad, activity.rewardedAd)
        assertTrue(getTextOfLatestToast().contains("No ads left today"))
    }

    @Test
    fun interstitialIsShownThenReloaded() {
        val activity = start("viewer")
        val ad = activity.interstitialAd
        activity.tap(R.id.interstitialButton)
        // MainActivity does not reload a held ad on click, so a new instance must come from the
        // ad's own callback.
        assertNotSame(ad, activity.interstitialAd)
        assertNotNull(activity.interstitialAd)
    }

    @Test
    fun startStoresTokenUnlessNotificationsAreOff() {
        start("fan")
        // A second uid with notifications off checks the opt-out separately from the first user.
        start("quiet", mapOf("allowNotification" to false))
        assertEquals(FirebaseMessaging.getInstance().token.result, stored("userTokens/fan"))
        assertNull(stored("userTokens/quiet"))
    }

    @Test
    fun everyNotificationShowsItsTextAndOpensTheApp() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(RemoteMessage.Notification("Bonus", "Double rewards")))
        // A message without a notification payload must fall back to the default title and text.
        service.onMessageReceived(RemoteMessage(null))
        val notifications = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(setOf("Bonus" to "Double rewards", "Naija Earn" to "You have a new message!"),
            notifications.map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT) }.toSet())
        for (notification in notifications) {
            // Each tap intent must open MainActivity.
            notification.contentIntent.send()
            assertEquals(MainActivity::class.java.name, shadowOf(service.application).nextStartedActivity.component?.className)
        }
    }
}
