// Stand-in for the web view plugin's clients of package Y6 (the Flutter engine is not here): each hands
// the web requests it sees to its listener, with a reply callback.
package Y6

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** The Dart side's answer to one message (kind [kind]). */
class g_2(@JvmField val kind: Int) {
    @JvmField var reply: Any? = null
    fun a(value: Any?) { reply = value }
}

fun interface Listener {
    fun g(client: Any, webView: WebView, request: WebResourceRequest, callback: g_2)
}

class V_2(@JvmField val b: Listener) : WebViewClient()

class X_2(@JvmField val a: Listener) : WebViewClient()
