/*
 * Pays once through CardRepository so that the local Gateway holds a transaction, then queries
 * that transaction through QuerySdkActivity. The payment is made directly, not through
 * PaymentSdkActivity. The transaction reference from the payment's response goes into a
 * PaymentSDKQueryConfiguration, which starts the query activity. printPaymentResult then waits for
 * the activity to finish and prints what it returned.
 */
import android.content.Intent
import com.payment.paymentsdk.QuerySdkActivity
import com.payment.paymentsdk.creditcard.model.TransactionRequestBuilder
import com.payment.paymentsdk.creditcard.model.repo.CardRepository
import com.payment.paymentsdk.helper.PaymentHelper
import com.payment.paymentsdk.integrationmodels.PaymentSDKQueryConfiguration
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory
import gateway.Gateway
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Pays once so that the gateway holds a transaction, then queries it as a host app does and prints it. */
@RunWith(RobolectricTestRunner::class)
class QuerySdkStart {
    @Test
    fun start() = Gateway(mapOf("SRV-DEMO" to "DEMOCLIENTKEY016")).use { gateway ->
        ServiceLocator.baseUrl = gateway.baseUrl
        // No PaymentSdkActivity runs here to copy the keys from a configuration, so they are set
        // on PaymentHelper by hand before the repository call.
        PaymentHelper.instance.serverKey = "SRV-DEMO"
        PaymentHelper.instance.clientKey = "DEMOCLIENTKEY016"
        // The arguments are positional: profile, server key, client key, cart id, description,
        // currency, amount.
        val config = PaymentSdkConfigurationDetails("42", "SRV-DEMO", "DEMOCLIENTKEY016", "order-8", "A lamp", "EGP", 90.0, merchantCountry = "EG")
        val body = TransactionRequestBuilder(config).cardNumber("4111111111111111").cvv("123").expMonth("12").expYear("39").build()
        // runBlocking waits for the suspend call. The cast throws when the outcome is not a Value,
        // which fails the test before the query.
        val paid = runBlocking { CardRepository(EncryptedRequestBodyFactory()).submitTransaction(body) as Outcome.Value }
        // The !! throws when the gateway returned no transaction reference.
        val reference = (paid.value as TransactionResponseBody).tranRef!!

        // The query names the same keys and profile as the payment, plus the reference.
        val query = PaymentSDKQueryConfiguration("SRV-DEMO", "DEMOCLIENTKEY016", "42", reference)
        val activity = Robolectric.buildActivity(QuerySdkActivity::class.java, Intent().putExtra("configData", query)).setup().get()
        // This returns once the activity finishes, or after ten seconds.
        printPaymentResult(activity)
    }
}
