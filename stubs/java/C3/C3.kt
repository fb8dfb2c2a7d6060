// Stand-in for the emoji font config of package C3: a font request to the device's font provider.
package C3

import android.content.Context

/** A request for the emoji font, loaded by [b]. */
class FontRequest(@JvmField val b: Any)

object d_2 {
    const val PROVIDER = "com.google.android.gms.fonts"

    /** The emoji font request, or null when the device has no font provider. */
    @JvmStatic fun g(context: Context): FontRequest? =
        context.packageManager.resolveContentProvider(PROVIDER, 0)?.let { FontRequest(s0.n_2("Noto Color Emoji Compat")) }
}
