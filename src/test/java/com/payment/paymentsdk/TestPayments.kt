package com.payment.paymentsdk

import android.content.Intent
import android.os.Looper
import com.payment.paymentsdk.helper.PaymentHelper
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import gateway.Gateway
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The merchant the tests pay for, and a gateway stand-in that knows it, set up as the host app would. */
object TestPayments {
    /**
     * Sixteen characters, so the Gateway here can use its bytes as an AES key, which must be 16,
     * 24 or 32 bytes long.
     */
    const val SERVER_KEY = "SRV-TEST-42"
    const val CLIENT_KEY = "CLIENTKEY0123456"

    val config = PaymentSdkConfigurationDetails(
        profileId = "42", serverKey = SERVER_KEY, clientKey = CLIENT_KEY, cartId = "cart-1",
        cartDescription = "Books", currencyCode = "EGP", amount = 100.0, merchantCountry = "EG",
        billingDetails = BaseBillingShippingDetails("Cairo", "EG", "a@b.co", "Ann", "+20100", "C", "Nile St 1", "11511"),
    )

    /**
     * The Gateway picks its port when built, so baseUrl can only be read afterwards. The helper
     * keys must match the map, or the Gateway answers 401 or 400. Close the returned Gateway to
     * stop its server.
     */
    fun startGateway(): Gateway = Gateway(mapOf(SERVER_KEY to CLIENT_KEY)).also {
        ServiceLocator.baseUrl = it.baseUrl
        PaymentHelper.instance.serverKey = SERVER_KEY
        PaymentHelper.instance.clientKey = CLIENT_KEY
    }

    /** Runs the main looper until [condition] holds, as network answers arrive from other threads. */
    fun waitUntil(condition: () -> Boolean) {
        // Gives up after ten seconds by throwing IllegalStateException "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
            // Answers posted to the main looper only run when it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Starts a payment as a host app does. */
    fun launch(config: PaymentSdkConfigurationDetails?, extras: Intent.() -> Unit = {}): PaymentSdkActivity = start(config, extras).get()

    /** Starts a payment, keeping the controller that can recreate its screen. */
    fun start(config: PaymentSdkConfigurationDetails?, extras: Intent.() -> Unit = {}): ActivityController<PaymentSdkActivity> {
        // The extras block runs after configData is put, so it can replace or remove it.
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentSdkActivity::class.java).putExtra("configData", config).apply(extras)
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(PaymentSdkActivity::class.java, intent).setup()
    }
}
