/*
 * Turns a request's expiry strings and the activity's pan into a card result. The expiry is
 * dropped when it is invalid or already past. The result goes into an RESULT_OK intent under
 * "result" on the result listener's activity, which is then closed with l().
 */
package app.cardscan.scan

import android.app.Activity
import android.content.Intent
import com.getbouncer.cardscan.ui.CardScanActivity
import java.util.Calendar

class FinishScanCoroutine(private val request: r2.h_2, private val activity: CardScanActivity) {
    fun run() {
        val expiryMonth: String? = request.b
        val month = expiryMonth ?: ""
        val expiryYear: String? = request.c
        val year = expiryYear ?: ""
        val calendar = Calendar.getInstance()
        val buf = StringBuilder()
        // Only digits are kept, so "20/27" becomes "2027".
        for (i in year.indices) {
            val char = year[i]
            if (Character.isDigit(char)) {
                buf.append(char)
            }
        }
        var input = buf.toString()
        // More than four digits keeps the last four. Fewer digits are padded or cut to two and
        // prefixed with the current year's first two digits: with a prefix of 20, "7" becomes
        // "2007" and "123" becomes "2023".
        if (input.length != 4) {
            input = if (input.length > 4) {
                input.takeLast(4)
            } else {
                calendar[Calendar.YEAR].toString().take(2) + input.padStart(2, '0').takeLast(2)
            }
        }
        val expYear = input.toIntOrNull() ?: 0

        val currentYear = calendar[Calendar.YEAR]
        val currentMonth = calendar[Calendar.MONTH] + 1
        // The month is padded to two characters and then cut to two: "3" becomes 3 and "123"
        // becomes 12. Anything unparsable becomes 0, which fails the 1..12 check.
        val expMonth = month.padStart(2, '0').take(2).toIntOrNull() ?: 0
        // Keep the expiry only for a valid month that has not passed yet
        val (first, second) = if (expMonth in 1..12 &&
            (expYear > currentYear && expYear < currentYear + 100 ||
                expYear >= currentYear && (expMonth > currentMonth || (expMonth >= currentMonth && 31 >= calendar[Calendar.DAY_OF_MONTH])))
        ) {
            // The kept values are the original request strings, not the normalised year and month.
            Pair(expiryMonth, expiryYear)
        } else {
            Pair(null, null)
        }

        val pan = activity.pan
        // When no card matches the pan, the brand value falls back to C2.h_2.b.
        val card = C2.m_2.a(C2.m_2.c(pan))
        val scanResultHolder = ScanResultHolder(
            Result(
                pan,
                null,
                first,
                second,
                (if (card != null) card.b else C2.h_2.b).a,
                null,
                request.a,
                request.d
            )
        )
        val intent = Intent().putExtra("result", scanResultHolder)
        val target = activity.resultListener.activity as CardScanActivity
        // The result is set before l() so it is in place when the activity finishes.
        target.setResult(Activity.RESULT_OK, intent)
        target.l()
    }
}
