// Stand-in for firebase-common-ktx's Firebase object (not served here), the receiver of Firebase.analytics.
package com.google.firebase.ktx

object Firebase
