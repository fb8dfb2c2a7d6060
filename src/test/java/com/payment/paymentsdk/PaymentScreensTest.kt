/*
 * Runs whole payment screens under Robolectric against the local gateway and checks what each flow
 * hands back to the host app in the result intent. It covers card, 3-D Secure, alternative-method,
 * wallet and token payments, back-press cancellation, an invalid configuration, the form's country
 * pickers, discounts and logo, the progress state and the transaction query screen. Tests fill the
 * form, click pay and then pump the main looper with waitUntil until the activity finishes,
 * because gateway answers arrive on other threads. Several flows call recreate() before any answer
 * arrives and then count gateway payments. The restored screen must finish with the answer without
 * a second payment being sent.
 */
package com.payment.paymentsdk

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.payment.paymentsdk.creditcard.view.CardFormFragment
import com.payment.paymentsdk.creditcard.view.CardSelectionSheet
import com.payment.paymentsdk.creditcard.view.DiscountTitleSheet
import com.payment.paymentsdk.integrationmodels.PaymentSDKQueryConfiguration
import com.payment.paymentsdk.integrationmodels.PaymentSdkApms
import com.payment.paymentsdk.integrationmodels.PaymentSdkCardDiscount
import com.payment.paymentsdk.save_cards.entities.PaymentSDKSavedCardInfo
import com.payment.paymentsdk.sharedclasses.di.ServiceLocator
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import com.payment.paymentsdk.TestPayments.config
import com.payment.paymentsdk.TestPayments.launch
import com.payment.paymentsdk.TestPayments.waitUntil
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {
    /**
     * A new gateway per test instance means paymentsReceived starts afresh in each test, which the
     * wallet test's count of 1 relies on.
     */
    private val gateway = TestPayments.startGateway()

    @After
    fun tearDown() = gateway.close()

    private fun payByCard(activity: PaymentSdkActivity, pan: String = "4111111111111111", ends: Boolean = true): PaymentSdkActivity {
        // Idling first lets the screen attach its form, so the fields below exist.
        shadowOf(Looper.getMainLooper()).idle()
        mapOf(R.id.payment_sdk_card_number to pan, R.id.payment_sdk_expiry to "12/39", R.id.payment_sdk_cvv to "123",
            R.id.payment_sdk_holder_name to "Ann").forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
        activity.findViewById<View>(R.id.pt2_pay_button_id).performClick()
        // ends = false leaves a redirected payment running so that returnFromRedirect can complete
        // it.
        if (ends) waitUntil { activity.isFinishing }
        return activity
    }

    /**
     * Both helpers read the result intent and fail the test through !! when the expected extra is
     * absent.
     */
    private fun PaymentSdkActivity.details() =
        shadowOf(this).resultIntent.getParcelableExtra<PaymentSdkTransactionDetails>(PaymentSdkActivity.EXTRA_TRANSACTION)!!

    private fun PaymentSdkActivity.error() = shadowOf(this).resultIntent.getParcelableExtra<PaymentSdkError>(PaymentSdkActivity.EXTRA_ERROR)!!

    @Test
    fun cardPaymentEndsWithTheGatewaysAnswer() {
        val approved = payByCard(launch(config))
        assertEquals(Activity.RESULT_OK, shadowOf(approved).resultCode)
        val details = approved.details()
        assertTrue(details.transactionReference!!.startsWith("TST"))
        assertEquals("A", details.responseStatus)
        // The declined card's code 4 matches the code the gateway sends in the data-layer test. A
        // differently keyed client and a closed gateway give the screen's generic and network
        // messages instead.
        val declined = payByCard(launch(config), pan = "4111111111111112")
        assertEquals(PaymentSdkActivity.RESULT_ERROR, shadowOf(declined).resultCode)
        assertEquals(4, declined.error().code)
        assertEquals(approved.getString(R.string.payment_sdk_error_generic), payByCard(launch(config.copy(clientKey = "0000000000000000"))).error().msg)
        gateway.close()
        assertEquals(approved.getString(R.string.payment_sdk_error_network), payByCard(launch(config)).error().msg)
    }

    @Test
    fun backPressedCancels() {
        val activity = launch(config)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** Follows the gateway's page in the screen's WebView to the return URL, then waits for the result. */
    private fun returnFromRedirect(activity: PaymentSdkActivity): PaymentSdkActivity {
        // The redirect page is shown in a fragment whose view is a WebView. It is taken to be the
        // last fragment added.
        waitUntil { activity.supportFragmentManager.fragments.any { it.view is WebView } }
        val web = activity.supportFragmentManager.fragments.last().view as WebView
        val page = shadowOf(web).lastLoadedUrl
        assertTrue(page.startsWith(gateway.baseUrl + "redirect/"))
        // Reporting a page start at the matching return/ path is how the screen learns the
        // customer came back. After that it finishes with the queried transaction.
        shadowOf(web).webViewClient.onPageStarted(web, page.replace("redirect/", "return/"), null)
        waitUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun redirectedPaymentsEndWithTheQueriedTransaction() {
        // A 3-D Secure payment with a saved card and token goes through the redirect instead of
        // finishing at once, hence ends = false.
        val saved = config.copy(request3DS = true, token = "TK", savedCardInfo = PaymentSDKSavedCardInfo("4111 **** 1111", "visa"))
        val threeDs = returnFromRedirect(payByCard(launch(saved), ends = false))
        assertEquals("A", threeDs.details().responseStatus)
        // Rotated before the gateway answers: the alternative method is paid only once.
        val paid = gateway.paymentsReceived.get()
        // The extra switches the screen to alternative methods. recreate() runs before the looper
        // is idled, so the gateway must count only one payment across both instances.
        val apms = TestPayments.start(config.copy(alternativePaymentMethods = listOf(PaymentSdkApms("pay-later")))) { putExtra("ARG_IS_APM_ENABLED", true) }.recreate().get()
        assertTrue(returnFromRedirect(apms).details().transactionReference!!.startsWith("TST"))
        assertEquals(paid + 1, gateway.paymentsReceived.get())
    }

    @Test
    fun walletAndTokenPaymentsEndWithTheirResult() {
        // Rotated before the gateway answers: the restored screen gets the answer, and pays only once.
        val wallet = TestPayments.start(config) { putExtra("Is_SAM_PAY_ENABLED", true).putExtra("samsung_token", "wallet-token") }.recreate().get()
        // waitUntil pumps the looper so that the answer to the request started before recreation
        // reaches the new instance.
        waitUntil { wallet.isFinishing }
        assertEquals(1, gateway.paymentsReceived.get())
        assertEquals("A", wallet.details().responseStatus)
        // A token issued by a real card payment is needed, since the gateway refuses tokens it did
        // not issue.
        val token = payByCard(launch(config)).details().token
        val paid = gateway.paymentsReceived.get()
        val tokenized = TestPayments.start(config.copy(token = token)).recreate().get()
        waitUntil { tokenized.isFinishing }
        assertEquals(paid + 1, gateway.paymentsReceived.get())
        assertEquals(Activity.RESULT_OK, shadowOf(tokenized).resultCode)
        assertTrue(tokenized.details().transactionReference!!.startsWith("TST"))
    }

    @Test
    fun invalidConfigurationShowsTheRuleAndReturnsIt() {
        // An empty cart id fails validation. The rule's message appears in a dialog and, after the
        // positive button is pressed, is also returned as the error message.
        val activity = launch(config.copy(cartId = ""))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Cart id is missing", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals("Cart id is missing", activity.error().msg)
    }

    private fun form(activity: PaymentSdkActivity): CardFormFragment {
        shadowOf(Looper.getMainLooper()).idle()
        // The card form sits as the first child of the activity's first fragment.
        return activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as CardFormFragment
    }

    private inline fun <reified T : Fragment> sheet(form: CardFormFragment): T {
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet opened last is the form's newest child fragment.
        return form.childFragmentManager.fragments.last() as T
    }

    @Test
    fun countriesDiscountsAndLogoReachTheForm() {
        // A loopback server on a system-chosen port serves a 4 by 4 PNG, so the logo load needs no
        // outside network.
        val logo = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            createContext("/logo.png") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { out -> out.write(png) } }
            start()
        }
        val discounts = listOf(PaymentSdkCardDiscount(listOf("4111"), 10.0, "Ten off", true), PaymentSdkCardDiscount(listOf("5123"), 5.0, "Five off", false))
        val form = form(launch(config.copy(showBillingInfo = true, showShippingInfo = true, cardDiscount = discounts,
            logoUrl = "http://127.0.0.1:${logo.address.port}/logo.png")))
        form.expandableBillingInfo.countryView.performClick()
        // Picking a name in the sheet stores its country code, JO and OM below, and labels the
        // billing view with the country name.
        sheet<CardSelectionSheet>(form).onItemSelected("Jordan")
        form.expandableShippingInfo.countryView.performClick()
        sheet<CardSelectionSheet>(form).onItemSelected("Oman")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("JO", form.expandableBillingInfo.details?.countryCode)
        assertEquals("Billing country: Jordan", form.expandableBillingInfo.countryView.text.toString())
        assertEquals("OM", form.expandableShippingInfo.details?.countryCode)
        val root = form.requireView()
        // With two discounts the second title is shown and the see-all link counts them. Clicking
        // the link opens a sheet listing both.
        assertEquals("Five off", root.findViewById<TextView>(R.id.payment_sdk_discount_title_2).text.toString())
        assertEquals("See all 2 discounts", root.findViewById<TextView>(R.id.payment_sdk_discount_see_all).apply { performClick() }.text.toString())
        val titles = sheet<DiscountTitleSheet>(form).requireView().findViewById<RecyclerView>(R.id.payment_sdk_recyclerView)
        assertEquals(2, titles.adapter!!.itemCount)
        waitUntil { root.findViewById<ImageView>(R.id.payment_sdk_logo).drawable != null }
        logo.stop(0)
        // A URL that cannot be loaded leaves the logo hidden with GONE rather than showing an
        // empty image.
        val badLogo = form(launch(config.copy(logoUrl = "not a url"))).requireView().findViewById<ImageView>(R.id.payment_sdk_logo)
        waitUntil { badLogo.visibility == View.GONE }
    }

    @Test
    fun progressShowsAndPayIsDisabledWhileAPaymentRuns() {
        // This socket is bound but never accepts or answers, so the payment request stays open and
        // the screen can be checked mid-payment. use closes the socket at the end.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            ServiceLocator.baseUrl = "http://127.0.0.1:${silent.localPort}/"
            val activity = launch(config)
            form(activity)
            activity.findViewById<View>(R.id.pt2_pay_button_id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cc_progress_bar).visibility)
            assertEquals(false, activity.findViewById<View>(R.id.pt2_pay_button_id).isEnabled)
        }
    }

    @Test
    fun transactionQueryReturnsTheStoredTransactionOrTheGatewaysError() {
        val paid = payByCard(launch(config)).details().transactionReference!!
        // The query screen takes the test keys, profile "42" and the reference, then finishes with
        // the result.
        fun query(ref: String) = Robolectric.buildActivity(QuerySdkActivity::class.java, android.content.Intent()
            .putExtra("configData", PaymentSDKQueryConfiguration(TestPayments.SERVER_KEY, TestPayments.CLIENT_KEY, "42", ref))).setup().get()
            .also { activity -> waitUntil { activity.isFinishing } }
        val found = query(paid)
        assertEquals(paid, shadowOf(found).resultIntent.getParcelableExtra<PaymentSdkTransactionDetails>(PaymentSdkActivity.EXTRA_TRANSACTION)!!.transactionReference)
        // An unknown reference ends with RESULT_ERROR and the gateway's code 6, as in the
        // repository test.
        val missing = query("TST404")
        assertEquals(PaymentSdkActivity.RESULT_ERROR, shadowOf(missing).resultCode)
        assertEquals(6, shadowOf(missing).resultIntent.getParcelableExtra<PaymentSdkError>(PaymentSdkActivity.EXTRA_ERROR)!!.code)
    }
}
