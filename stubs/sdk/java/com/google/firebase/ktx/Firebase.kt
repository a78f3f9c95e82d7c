// Stand-in for the Firebase ktx entry point (com.google.firebase.ktx), which is not served: the
// receiver of the analytics extension.
package com.google.firebase.ktx

object Firebase
