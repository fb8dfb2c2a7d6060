package app.emoji

import android.content.Context
import android.net.Uri
import com.payment.paymentsdk.R
import java.io.File
import metadata.MetadataRepo
import typeface.FontInfo

/**
 * Loads the font named [fontName] for [loadCallback]. The downloadable-font provider is not on this
 * device: fetching resolves the name to a font file in the app's "fonts" folder, where the SDK's own
 * font is copied under its resource name.
 */
class FontRequestLoader(@JvmField val context: Context, private val fontName: String, callback: LoadCallback?) {
    @JvmField val lock = Any()

    @JvmField var loadCallback: LoadCallback? = callback

    /** Code 0 and the file when the font is on the device, code 1 otherwise. */
    fun fetchFont(): FontInfo {
        // Every font is looked up as filesDir/fonts/<fontName>.ttf.
        val file = File(context.filesDir, "fonts/$fontName.ttf")
        // Only the SDK's own font is copied, and only once, when the file is missing. A missing
        // file under any other name gives code 1.
        if (!file.exists() && fontName == SDK_FONT) {
            // Creates the "fonts" folder on the first copy.
            file.parentFile!!.mkdirs()
            context.resources.openRawResource(R.font.payment_sdk_primary_font).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        return FontInfo(Uri.fromFile(file), if (file.exists()) 0 else 1)
    }

    /** Drops the callback: a load reports once. */
    fun cleanUp() {
        // Taken under lock, so a load finishing on another thread sees either the callback or
        // null.
        synchronized(lock) { loadCallback = null }
    }

    interface LoadCallback {
        fun onLoaded(repo: MetadataRepo)
        fun onFailed(t: Throwable)
    }

    companion object {
        const val SDK_FONT = "payment_sdk_primary_font"
    }
}
