// Stand-in for Firebase Authentication (a sign-in service, not to be had here):
// nobody is signed in until a caller sets currentUser.
package com.google.firebase.auth

class FirebaseUser(val uid: String)

object FirebaseAuth {
    var currentUser: FirebaseUser? = null
    fun getInstance() = this
}
