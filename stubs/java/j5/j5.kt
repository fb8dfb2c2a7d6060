// Stand-in for package j5: handles an intent.
package j5

fun interface g_2 {
    fun b(intent: android.content.Intent)
}
