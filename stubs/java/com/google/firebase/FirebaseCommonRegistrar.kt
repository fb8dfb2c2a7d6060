// Stand-in for Firebase's common registrar (Firebase is not here): its value cleaning.
package com.google.firebase

object FirebaseCommonRegistrar {
    /** [text] with the characters a version string cannot hold replaced. */
    @JvmStatic fun safeValue(text: String): String = text.replace(' ', '_').replace('/', '_')
}
