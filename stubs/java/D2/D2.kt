// Stand-in for the card-recognition models and analyzers of package D2. The models are not rebuilt: each
// analyzer reads the text that a frame's bytes carry (printable ASCII) and answers from it.
package D2

import android.content.Context
import E7.Frame
import u2.Analyzer
import u2.ModelLoader

/** The printable text a frame carries; a frame whose bytes do not fill its size is refused. */
internal fun textOf(frame: Any?): String {
    val f = frame as Frame
    require(f.bytes.size >= f.width * f.height) { "frame has ${f.bytes.size} bytes for ${f.width}x${f.height}" }
    return String(f.bytes.filter { it in 32..126 }.toByteArray())
}

private val panPattern = Regex("(?<!\\d)(\\d{4} ?\\d{4} ?\\d{4} ?\\d{4})(?!\\d)")

/** The first 16-digit number in [text] that passes the Luhn check. */
internal fun panOf(text: String): String? = panPattern.findAll(text).map { it.value.replace(" ", "") }.firstOrNull { pan ->
    pan.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { it / 10 + it % 10 } else d } }.sum() % 10 == 0
}

class E_2 { companion object { @JvmField val c = ModelLoader("card-detect") } }
class p_2 { companion object { @JvmField val c = ModelLoader("ocr-frame") } }
class h_2 { companion object { @JvmField val c = ModelLoader("name") } }
class x_2 { companion object { @JvmField val c = ModelLoader("ocr-main") } }

/** Whether a card shows: the frame carries digits. */
class A_2(context: Context, private val model: Any?) : Analyzer {
    override suspend fun analyze(frame: Any?): Any? = textOf(frame).any { it.isDigit() }
}

/** Reads the card number (kind 0: frame loop, kind 1: main loop, where it gives the main-loop result). */
class j_2(context: Context, private val model: Any?, private val kind: Int) : Analyzer {
    override suspend fun analyze(frame: Any?): Any? = panOf(textOf(frame))
}

/** Reads the expiry as month and year. */
class G_2(context: Context, private val model: Any?) : Analyzer {
    override suspend fun analyze(frame: Any?): Any? =
        Regex("(?<!\\d)(\\d{1,2})/(\\d{2,4})(?!\\d)").find(textOf(frame))?.let { it.groupValues[1] to it.groupValues[2] }
}

/** Reads the holder's name: two or more words in capitals. */
class b_2(context: Context, private val model: Any?) : Analyzer {
    override suspend fun analyze(frame: Any?): Any? = Regex("[A-Z]{2,}(?: [A-Z]{2,})+").find(textOf(frame))?.value
}
