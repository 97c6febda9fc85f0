// Stand-in for Firestore (not served): the app only provides an instance and never uses it.
package com.google.firebase.firestore

import com.google.firebase.Firebase

class FirebaseFirestore private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore = FirebaseFirestore()
    }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
