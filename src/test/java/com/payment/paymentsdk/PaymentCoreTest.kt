/*
 * Drives the SDK's data layer against a local gateway. It covers the request builders and
 * repositories for card, alternative-method, wallet and token payments and for transaction
 * queries, checking how each gateway answer or I/O failure maps onto an Outcome or a
 * ResponseWrapper. It also pins the order in which the configuration validator reports its first
 * failing rule, the billing and shipping validator's results under PaymentHelper's global flags,
 * currency names and collected device information. The gateway field is created anew with each
 * test instance, and startGateway points ServiceLocator and the helper's keys at it.
 */
package com.payment.paymentsdk

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import com.payment.paymentsdk.TestPayments.config
import com.payment.paymentsdk.apms.model.ApmsRequestBuilder
import com.payment.paymentsdk.apms.model.repo.ApmsRepository
import com.payment.paymentsdk.creditcard.model.TransactionRequestBuilder
import com.payment.paymentsdk.creditcard.model.repo.CardRepository
import com.payment.paymentsdk.d3s.model.repo.D3sRepository
import com.payment.paymentsdk.d3s.model.responsewrappers.ResponseWrapper
import com.payment.paymentsdk.helper.PaymentHelper
import com.payment.paymentsdk.helper.utilities.CurrencyNames
import com.payment.paymentsdk.helper.utilities.DeviceInfoProvider
import com.payment.paymentsdk.integrationmodels.PaymentSdkApms
import com.payment.paymentsdk.integrationmodels.PaymentSdkCardDiscount
import com.payment.paymentsdk.samsungpay.model.repo.SamsungPayRepository
import com.payment.paymentsdk.save_cards.entities.PaymentSDKSavedCardInfo
import com.payment.paymentsdk.sharedclasses.base.BaseBillingShippingDetails
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import com.payment.paymentsdk.sharedclasses.sealed.ValidationMissingInfo
import com.payment.paymentsdk.sharedclasses.sealed.ValidationResult.*
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory
import com.payment.paymentsdk.sharedclasses.validator.BillingShippingValidator
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator
import com.payment.paymentsdk.tokenizationpayment.model.repo.TokenizationRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.payment.paymentsdk.samsungpay.model.TransactionRequestBuilder as SamsungPayRequestBuilder
import com.payment.paymentsdk.tokenizationpayment.model.TransactionRequestBuilder as TokenRequestBuilder

@RunWith(RobolectricTestRunner::class)
class PaymentCoreTest {
    private val gateway = TestPayments.startGateway()
    private val address = config.billingDetails!!

    @After
    fun tearDown() {
        gateway.close()
        // PaymentHelper.instance outlives the test, so flags left on would make later tests skip
        // or narrow their validation.
        PaymentHelper.instance.skipValidation = false
        PaymentHelper.instance.nameEmailOnly = false
    }

    /**
     * The default expiry year lies far ahead, so the card is accepted. A past year gets the
     * gateway's "Card expired" failure.
     */
    private fun card(pan: String, threeDs: Boolean = false, year: String = "2099") =
        TransactionRequestBuilder(config).cardNumber(pan).cvv("123").expMonth("12").expYear(year)
            .holderName("Ann").secureInfo(address).threeDs(threeDs).build()

    @Test
    fun eachBuilderReachesTheGatewayAndEachAnswerBecomesItsOutcome() = runBlocking {
        val cards = CardRepository(EncryptedRequestBodyFactory())
        // A direct approval comes back as Outcome.Value carrying the parsed body. A 3-D Secure
        // request comes back as Outcome.Success, and its body holds a redirect URL on the gateway.
        val approved = (cards.submitTransaction(card("4111 1111 1111 1111")) as Outcome.Value).value as TransactionResponseBody
        assertEquals("A", approved.paymentResult?.responseStatus)
        assertEquals("cart-1", approved.cartId)
        val redirect = (cards.submitTransaction(card("4111111111111111", threeDs = true)) as Outcome.Success).value
        assertTrue((redirect as TransactionResponseBody).redirectUrl!!.startsWith(gateway.baseUrl))
        // The card ending in 2 is declined with code "4". An expired card is identified by its
        // message instead.
        assertEquals("4", (cards.submitTransaction(card("4111111111111112")) as Outcome.Failure).errorResponseBody.code)
        assertEquals("Card expired", (cards.submitTransaction(card("4111111111111111", year = "2001")) as Outcome.Failure).errorResponseBody.msg)

        // Alternative methods answer with Outcome.Success, while wallet payments answer with
        // Outcome.Value.
        val apms = ApmsRequestBuilder(config).setApmNames(listOf(PaymentSdkApms("cash-at-store"))).build()
        assertTrue(ApmsRepository(EncryptedRequestBodyFactory()).submitTransaction(apms) is Outcome.Success)
        val wallet = SamsungPayRequestBuilder(config).withSamsungPayToken("wallet-token").build()
        assertTrue(SamsungPayRepository(EncryptedRequestBodyFactory()).submitTransaction(wallet) is Outcome.Value)
        val tokens = TokenizationRepository(EncryptedRequestBodyFactory())
        // A token works only if the gateway issued it. The approved payment's token gives
        // Outcome.Value, and an unknown one fails with code "8".
        assertTrue(tokens.submitTransaction(TokenRequestBuilder(config.copy(token = approved.token)).build()) is Outcome.Value)
        assertEquals("8", (tokens.submitTransaction(TokenRequestBuilder(config.copy(token = "forged")).build()) as Outcome.Failure).errorResponseBody.code)
        // Under the Turkish locale, case conversion of the letter i yields dotted or dotless
        // variants. A transaction class built with locale-sensitive case conversion would
        // therefore not equal "recurring". The finally block restores the default locale for later
        // tests.
        val deviceLocale = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale("tr", "TR"))
        try { assertEquals("recurring", TokenRequestBuilder(config).build().tranClass) } finally { java.util.Locale.setDefault(deviceLocale) }

        // A body factory keyed differently from the client key the gateway holds makes the
        // exchange fail, and the repository reports that as Outcome.Idle rather than Failure.
        assertSame(Outcome.Idle, CardRepository(EncryptedRequestBodyFactory("0000000000000000")).submitTransaction(card("4111111111111111")))
        // With the gateway closed the call fails at the network level, which is reported as
        // Outcome.Pending. tearDown still closes the gateway again afterwards.
        gateway.close()
        assertSame(Outcome.Pending, cards.submitTransaction(card("4111111111111111")))
    }

    @Test
    fun queryTransactionGivesTheStoredOneTheErrorBodyOrTheFailureKind() = runBlocking {
        // The query needs a real transaction reference, so a card payment is made first.
        val paid = (CardRepository(EncryptedRequestBodyFactory()).submitTransaction(card("4111111111111111")) as Outcome.Value).value as TransactionResponseBody
        val repository = D3sRepository(EncryptedRequestBodyFactory())
        val found = repository.queryTransaction("42", paid.tranRef!!) as ResponseWrapper.Success
        assertEquals(paid.tranRef, (found.data as TransactionResponseBody).tranRef)
        // An unknown reference yields the gateway's error body with code "6". A wrong key gives
        // UnknownError and a closed gateway gives IoError, mirroring Idle and Pending in the
        // payment test.
        assertEquals("6", (repository.queryTransaction("42", "TST404") as ResponseWrapper.ErrorResponse).errorResponseBody.code)
        assertSame(ResponseWrapper.UnknownError, D3sRepository(EncryptedRequestBodyFactory("0000000000000000")).queryTransaction("42", paid.tranRef!!))
        gateway.close()
        assertSame(ResponseWrapper.IoError, repository.queryTransaction("42", paid.tranRef!!))
    }

    @Test
    fun configurationValidatorReportsTheFirstFailingRuleInOrder() {
        // Each check builds a fresh validator, and each copy breaks one or two rules. Where two
        // break, the expected result names the rule checked first: profile id before server key,
        // and cart description before currency.
        fun check(c: com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails?) = PaymentConfigurationValidator(c).getValidationResult()
        // config does not set showBillingInfo, and the two checks with billingDetails = null show
        // that billing details are then required from the configuration.
        val hiddenBilling = config
        assertSame(MissingConfigurationResult, check(null))
        assertSame(InvalidProfileIdResult, check(config.copy(profileId = "", serverKey = "")))
        assertSame(InvalidCartDescriptionResult, check(config.copy(cartDescription = null, currencyCode = null)))
        // "EGPT" has four letters and fails the currency rule. "10.0.0" has only three parts and
        // fails the IP rule.
        assertEquals(InvalidCurrencyCodeResult(false), check(hiddenBilling.copy(currencyCode = "EGPT")))
        assertSame(InvalidAmountResult, check(hiddenBilling.copy(amount = 0.0)))
        assertSame(InvalidCustomerIpResult, check(hiddenBilling.copy(customerIp = "10.0.0")))
        assertEquals(InvalidMerchantCountryResult(true), check(hiddenBilling.copy(merchantCountry = null)))
        assertSame(MissingBillingDetailsResult, check(config.copy(billingDetails = null)))
        // Missing billing details are accepted only when the form will show billing fields to
        // collect them.
        assertSame(ValidResult, check(config.copy(billingDetails = null, showBillingInfo = true)))
        // An empty shipping zip fails only when shipping validation is forced; otherwise the
        // configuration is valid.
        assertEquals(MissingShippingZipResult(true), check(hiddenBilling.copy(shippingDetails = address.copy(zip = ""), forceShippingInfoValidation = true)))
        assertSame(ValidResult, check(hiddenBilling.copy(shippingDetails = address.copy(zip = ""))))
        // With 3-D Secure requested, the validator wants saved card info first and then a token.
        // Supplying the card info therefore moves the result to TokenMissingResult.
        assertSame(SavedCardInfoMissingResult, check(hiddenBilling.copy(request3DS = true)))
        assertSame(TokenMissingResult, check(hiddenBilling.copy(request3DS = true, savedCardInfo = PaymentSDKSavedCardInfo("4111 **** 1111", "visa"))))
        val discount = PaymentSdkCardDiscount(listOf("4111"), 10.0, "Ten off", isPercentage = true)
        // A two-digit card prefix fails the card rule where the four-digit one passes. A blank
        // title on the second entry also fails, so every discount is checked, not just the first.
        assertEquals(DiscountCardsResult(true), check(hiddenBilling.copy(cardDiscount = listOf(discount.copy(discountCards = listOf("41"))))))
        assertEquals(DiscountTitleResult(true), check(hiddenBilling.copy(cardDiscount = listOf(discount, discount.copy(discountTitle = " ")))))
        // A 100 percent discount fails. So does a fixed discount of 100, which equals the
        // configured amount of 100.0.
        assertSame(DiscountValueResult, check(hiddenBilling.copy(cardDiscount = listOf(discount.copy(discountValue = 100.0)))))
        assertSame(DiscountValueResult, check(hiddenBilling.copy(cardDiscount = listOf(discount.copy(discountValue = 100.0, isPercentage = false)))))
        assertSame(ValidResult, check(hiddenBilling.copy(cardDiscount = listOf(discount))))
        // validate(checkAlternatives = true) adds the alternative-method rule. config lists no
        // alternative methods, so that rule is the one reported.
        val apmCheck = PaymentConfigurationValidator(hiddenBilling).apply { validate(checkAlternatives = true) }
        assertSame(NoAlternativeMethodsResult, apmCheck.getValidationResult())
    }

    @Test
    fun billingShippingValidatorRunsEveryCheckAndReportsTheLast() {
        val info = MutableLiveData<ValidationMissingInfo>()
        // Almost every field is empty or malformed, including the name, email, country code and
        // zip, so many checks fail at once.
        val bad = BaseBillingShippingDetails("", "ZZ", "not-mail", "", "", "", "", null)
        val billing = BillingShippingValidator(bad, isShipping = false)
        // isValid(info) also posts to the LiveData. The result is InvalidEmailResult(true) while
        // the posted info is EmailMissingInfo(false), so the two carry different flags for the
        // same field.
        assertFalse(billing.isValid(info))
        assertEquals(InvalidEmailResult(true), billing.getResult())
        assertEquals(ValidationMissingInfo.EmailMissingInfo(false), info.value)
        // Once the email is fixed, the billing validator reports the phone instead.
        assertFalse(BillingShippingValidator(bad.copy(email = "a@b.co"), false).isValid(info))
        assertEquals(MissingBillingPhoneResult(true), BillingShippingValidator(bad.copy(email = "a@b.co"), false).apply { isValid() }.getResult())
        // An empty name counts as missing for shipping. For billing it passes unless checkRequired
        // is set, and then it is reported as invalid rather than missing.
        assertEquals(MissingNameResult(true), BillingShippingValidator(address.copy(name = ""), true).apply { isValid() }.getResult())
        assertTrue(BillingShippingValidator(address.copy(name = ""), false).isValid())
        assertEquals(InvalidNameResult(true), BillingShippingValidator(address.copy(name = ""), false).apply { isValid(checkRequired = true) }.getResult())
        // AE and SA accept a null zip. For IE the zip is checked, so "D02" fails while "00000"
        // passes.
        assertTrue(BillingShippingValidator(address.copy(countryCode = "AE", zip = null), false).isValid())
        assertTrue(BillingShippingValidator(address.copy(countryCode = "SA", zip = null), false).isValid())
        assertFalse(BillingShippingValidator(address.copy(countryCode = "IE", zip = "D02"), false).isValid())
        assertTrue(BillingShippingValidator(address.copy(countryCode = "IE", zip = "00000"), false).isValid())
        // Null details on the shipping side report MissingShippingDetailsResult.
        assertEquals(MissingShippingDetailsResult, BillingShippingValidator(null, true).apply { isValid() }.getResult())

        // With nameEmailOnly set, shipping details with all those faults pass. The billing name is
        // still checked when checkRequired is set.
        PaymentHelper.instance.nameEmailOnly = true
        assertTrue(BillingShippingValidator(bad, isShipping = true).isValid())
        val nameEmail = BillingShippingValidator(bad.copy(email = "a@b.co"), false)
        assertFalse(nameEmail.isValid(checkRequired = true))
        assertEquals(InvalidNameResult(true), nameEmail.getResult())
        // skipValidation overrides everything: the validator that failed above now passes, and its
        // result is cleared to null.
        PaymentHelper.instance.skipValidation = true
        assertTrue(billing.isValid())
        assertNull(billing.getResult())
    }

    @Test
    fun currencyNamesAndDeviceInfo() {
        val names = CurrencyNames(RuntimeEnvironment.getApplication())
        // Lookup ignores case, returns an unknown code unchanged, and maps null to an empty
        // string.
        assertEquals("Egyptian Pound", names.localizeCode("EGP"))
        assertEquals("Omani Rial", names.localizeCode("omr"))
        assertEquals("xyz", names.localizeCode("xyz"))
        assertEquals("", names.localizeCode(null))
        // The provider reads from a real activity. Under Robolectric's default network the
        // connection is reported as "lte".
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = DeviceInfoProvider(activity).collect(pluginName = "flutter", pluginVersion = "1.2")
        assertEquals(activity.packageName, info.appId)
        assertEquals("Android", info.platform)
        assertEquals("6.7.0", info.sdk_version)
        assertEquals(listOf("flutter", "1.2"), listOf(info.pluginName, info.pluginVersion))
        assertTrue(info.screenWidth!!.toInt() > 0)
        assertEquals("lte", info.connection)
        // Giving the active network a Wi-Fi transport changes the type that a fresh provider
        // reports.
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        assertEquals("wifi", DeviceInfoProvider(activity).getNetworkType())
    }
}
