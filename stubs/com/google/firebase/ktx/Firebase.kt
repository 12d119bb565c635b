// Stands in for firebase-common-ktx's Firebase entry object (not served here); the analytics
// stand-in hangs off it as Firebase.analytics.
package com.google.firebase.ktx

object Firebase
