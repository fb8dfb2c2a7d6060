/*
 * Fetches the card form's configured logo over HTTP, decodes it and shows it in the given image
 * view. A missing URL, a failed connection or a failed decode throws, and the catch then hides the
 * view instead.
 */
package app.payment.ui

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.helper.extensions.hide
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope

class LogoLoader(private val details: CardFormFragment,private val logoView: ImageView):suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val url = URL(CardFormFragment.getConfiguration(details)?.logoUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.connect()
            // use closes the input stream after decoding, even when decodeStream throws.
            logoView.setImageBitmap(connection.inputStream.use(BitmapFactory::decodeStream))
        }
        catch (th:Exception)
        {
            logoView.hide()
        }
    }
}
