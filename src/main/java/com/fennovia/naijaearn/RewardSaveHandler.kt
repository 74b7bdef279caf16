/*
 * Serves as the success callback of an earlier reward write and ignores its Void result. It then
 * stamps the user's adsTask node with the current time and the remaining-ads count the caller
 * computed. Only when that update succeeds is the reward logged and a toast shown. If it fails,
 * the error is logged and the earlier write stays in place.
 */
package com.fennovia.naijaearn

import android.util.Log
import android.widget.Toast

import com.google.firebase.database.DatabaseReference

/**
 * Updates the user's adsTask in Firebase after a reward has been saved,
 * then notifies the user.
 */
class RewardSaveHandler(
    private val userRef: DatabaseReference,
    private val newRemainingAds: Long,
    private val activity: MainActivity,
    private val newAmount: Long
) : (Void?) -> Unit {

    override fun invoke(result: Void?) {
        // updateChildren changes only these two keys and leaves other adsTask children untouched.
        // lastTimeAdsWatched holds device-clock epoch milliseconds.
        userRef.child("adsTask").updateChildren(
            mapOf(
                "lastTimeAdsWatched" to System.currentTimeMillis(),
                "remainingAdsForDay" to newRemainingAds
            )
        ).addOnSuccessListener {
            Log.d(
                activity.TAG,
                "✅ Reward saved: +${activity.adsReward}, newAmount=$newAmount, remainingAds=$newRemainingAds"
            )
            // adsReward is read from the activity when the toast is shown; it is not passed in
            // like newAmount.
            Toast.makeText(activity, "💰 You earned  ${activity.adsReward}!", Toast.LENGTH_SHORT)
                .show()
        }.addOnFailureListener { e ->
            Log.e(activity.TAG, "❌ Failed to update adsTask: ${e.message}", e)
        }
    }
}
