// Stand-in for the main-loop analyzer of package B2: reads number, expiry (when [expiryEnabled]) and name
// (when [nameEnabled]) from one frame.
package B2

import u2.Analyzer

class c_2(
    private val expiry: Analyzer,
    private val name: Analyzer,
    private val number: Analyzer,
    private val expiryEnabled: Boolean,
    private val nameEnabled: Boolean,
) : Analyzer {
    override suspend fun analyze(frame: Any?): Any? {
        val date = if (expiryEnabled) expiry.analyze(frame) as Pair<*, *>? else null
        return r2.h_2(number.analyze(frame) as String?, date?.first as String?, date?.second as String?,
            if (nameEnabled) name.analyze(frame) as String? else null)
    }
}
