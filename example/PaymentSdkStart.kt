/*
 * Runs a card payment through PaymentSdkActivity against a local Gateway, as a payer would. It
 * points ServiceLocator at the gateway and starts the activity with a configuration in
 * "configData". It then lets the main looper run so that the card screen is shown, and fills the
 * card number, expiry, CVV and holder name fields before pressing pay. The shared
 * printPaymentResult helper waits for the activity to finish and prints its result.
 */
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.payment.paymentsdk.PaymentSdkActivity
import com.payment.paymentsdk.R
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import gateway.Gateway
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts a card payment as a host app does, types a card as the payer would, and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class PaymentSdkStart {
    /**
     * The gateway maps the server key to the client key that the configuration carries. use closes
     * the gateway when the test ends, even when it fails. baseUrl must be set before the activity
     * is built.
     */
    @Test
    fun start() = Gateway(mapOf("SRV-DEMO" to "DEMOCLIENTKEY016")).use { gateway ->
        ServiceLocator.baseUrl = gateway.baseUrl
        // The billing details are passed positionally to BaseBillingShippingDetails.
        val config = PaymentSdkConfigurationDetails(
            profileId = "42", serverKey = "SRV-DEMO", clientKey = "DEMOCLIENTKEY016", cartId = "order-7",
            cartDescription = "Two books", currencyCode = "EGP", amount = 250.0, merchantCountry = "EG",
            billingDetails = BaseBillingShippingDetails("Cairo", "EG", "ann@example.com", "Ann", "+20100", "C", "Nile St 1", "11511"),
        )
        // PaymentSdkActivity reads its configuration from "configData".
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentSdkActivity::class.java).putExtra("configData", config)
        val activity = Robolectric.buildActivity(PaymentSdkActivity::class.java, intent).setup().get()
        // The fragment transaction and the view model's choice of screen run on the main looper.
        // The card fields exist only after this.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.payment_sdk_card_number).setText("4111 1111 1111 1111")
        activity.findViewById<EditText>(R.id.payment_sdk_expiry).setText("12/39")
        activity.findViewById<EditText>(R.id.payment_sdk_cvv).setText("123")
        activity.findViewById<EditText>(R.id.payment_sdk_holder_name).setText("Ann")
        // The payment starts on the click, and the result arrives later on the looper.
        activity.findViewById<View>(R.id.pt2_pay_button_id).performClick()
        printPaymentResult(activity)
    }
}
