// Stand-in for Firebase Authentication, a sign-in service: nobody is signed in until currentUser is set.
package com.google.firebase.auth

class FirebaseUser(val uid: String)

object FirebaseAuth {
    /**
     * currentUser is settable here, whereas in Firebase it is read-only.
     */
    var currentUser: FirebaseUser? = null
    fun getInstance() = this
}
