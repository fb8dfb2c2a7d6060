// Stand-in for the scan framework's package p2: the analyzer factories of the two loops.
package p2

import u2.Analyzer
import u2.AnalyzerFactory

/** What the frame loop sees in one frame: whether a card shows, and its number if it can be read. */
data class FrameResult(val hasCard: Boolean, val pan: String?)

/** Frame-loop analyzers: [detector] tells whether a card shows, [reader] reads its number. */
class g_2(private val detector: Analyzer, private val reader: Analyzer) : AnalyzerFactory {
    override fun create() = object : Analyzer {
        override suspend fun analyze(frame: Any?): Any? {
            val hasCard = detector.analyze(frame) as Boolean
            return FrameResult(hasCard, if (hasCard) reader.analyze(frame) as String? else null)
        }
    }
}

/** Main-loop analyzers, all [analyzer]. */
class b_2(private val analyzer: Analyzer) : AnalyzerFactory {
    override fun create() = analyzer
}
