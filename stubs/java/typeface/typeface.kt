// Stand-in for the typeface helpers of package typeface: a fetched font's info, and a typeface made from it.
package typeface

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import java.io.File

/** A fetched font: [resultCode] 0 when [uri] holds it. */
class FontInfo(@JvmField val uri: Uri, @JvmField val resultCode: Int)

class TypefaceFactory {
    /** The typeface of the first font that was fetched, or null when none can be made. */
    fun createFromFontInfo(context: Context, fonts: Array<FontInfo>, style: Int): Typeface? {
        val font = fonts.firstOrNull { it.resultCode == 0 } ?: return null
        return try {
            Typeface.create(Typeface.createFromFile(File(font.uri.path!!)), style)
        } catch (e: RuntimeException) {
            null
        }
    }

    companion object {
        @JvmField val impl = TypefaceFactory()
    }
}
