// Stand-in for the card-issuer lookup of package C2.
package C2

/** A card issuer, named [a]. */
class h_2(@JvmField val a: String) {
    companion object {
        /** The issuer of a number no range matches. */
        @JvmField val b = h_2("Unknown")
    }
}

/** The numbers from [first] to [last] (on their first digits) belong to issuer [b]. */
class IssuerRange(private val first: Int, private val last: Int, @JvmField val b: h_2) {
    fun matches(pan: String): Boolean {
        val prefix = pan.take(last.toString().length).toIntOrNull() ?: return false
        return prefix in first..last
    }
}

object m_2 {
    private val ranges = listOf(
        IssuerRange(4, 4, h_2("Visa")), IssuerRange(51, 55, h_2("MasterCard")), IssuerRange(2221, 2720, h_2("MasterCard")),
        IssuerRange(34, 34, h_2("American Express")), IssuerRange(37, 37, h_2("American Express")),
        IssuerRange(6011, 6011, h_2("Discover")), IssuerRange(65, 65, h_2("Discover")), IssuerRange(3528, 3589, h_2("JCB")),
    )

    /** The digits of [pan]. */
    @JvmStatic fun c(pan: String?): String = pan.orEmpty().filter { it.isDigit() }

    /** The issuer range that [pan] falls in, or null. */
    @JvmStatic fun a(pan: String): IssuerRange? = ranges.firstOrNull { it.matches(pan) }
}
