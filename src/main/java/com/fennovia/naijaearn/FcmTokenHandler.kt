/*
 * Acts as a callback that takes a user's database snapshot. Unless the user's allowNotification is
 * false, it fetches this device's FCM registration token and reads userTokens/<uid>. It writes the
 * token there only when that node is missing or holds a different value. Each step is an
 * asynchronous task listener chained off the previous one, so invoke returns before any fetch,
 * read or write finishes. Every failure is only logged, with no retry.
 */
package com.fennovia.naijaearn

import android.util.Log

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Handles fetching and updating FCM token for a user.
 * Saves token to Firebase only if it’s missing or changed.
 */
class FcmTokenHandler(private val uid: String) : (DataSnapshot) -> Unit {
    override fun invoke(userSnapshot: DataSnapshot) {
        // Check user preference first
        val allowNotification = userSnapshot.child("allowNotification").getValue(Boolean::class.java)
        // Only an explicit false stops here; a missing flag reads as null, and the token is still
        // synced.
        if (allowNotification == false) return

        val dbRef = FirebaseDatabase.getInstance().getReference("userTokens/$uid")

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FCM", "Fetching FCM registration token failed", task.exception)
                // When the fetch fails, nothing is read from or written to the database.
                return@addOnCompleteListener
            }

            val token = task.result
            Log.d("FCM", "Device token: $token")

            // Check existing token in Firebase
            dbRef.get()
                .addOnSuccessListener { snapshot ->
                    if (snapshot.exists() && snapshot.value == token) {
                        Log.d("FCM", "✅ Token already exists in Firebase, no update needed.")
                    } else {
                        // This runs when the node is absent or differs from the fetched token. For
                        // example, a stored "abc" with a fetched "xyz" is overwritten by setValue.
                        dbRef.setValue(token)
                            .addOnSuccessListener {
                                Log.d("FCM", "✅ Token saved to Firebase")
                            }
                            .addOnFailureListener { e ->
                                Log.e("FCM", "❌ Failed to save token: ${e.message}", e)
                            }
                    }
                }
                .addOnFailureListener { e ->
                    Log.e("FCM", "❌ Error checking token existence: ${e.message}", e)
                }
        }
    }
}
