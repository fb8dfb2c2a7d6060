/*
 * Builds the card-entry screen from the configuration that getConfiguration returns and wires its
 * sections and buttons. On pay, it hands the typed card to CardViewModel. The view model's status
 * drives the progress display, and its result is routed by outcome type: a success passes the
 * transaction on and adds d3sRedirect over the activity's content, while the other outcomes go to
 * their own handlers. Country choices come back from child sheets as fragment results registered
 * in onCreate. One sheet reference is kept in openSheet so that dismissSheet can close it.
 */
package com.payment.paymentsdk.creditcard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.payment.ui.BillingShippingLambda
import app.payment.ui.FragmentLambda
import app.payment.ui.GenericErrorLambda
import app.payment.ui.LogoLoader
import app.payment.ui.NetworkErrorLambda
import app.payment.ui.ProgressLambda
import app.payment.ui.SdkCallbacks
import app.payment.ui.TransactionLambda
import com.payment.paymentsdk.R
import com.payment.paymentsdk.creditcard.model.repo.CardRepository
import com.payment.paymentsdk.creditcard.view.cardform.view.TextCallback
import com.payment.paymentsdk.creditcard.view.customs.DiscountsView
import com.payment.paymentsdk.creditcard.view.customs.ExpandableInfoView
import com.payment.paymentsdk.creditcard.viewmodel.CardViewModel
import com.payment.paymentsdk.creditcard.viewmodel.factory.CardViewModelFactory
import com.payment.paymentsdk.helper.extensions.findView
import com.payment.paymentsdk.helper.extensions.onClick
import com.payment.paymentsdk.helper.utilities.CurrencyNames
import com.payment.paymentsdk.helper.utilities.getCountries
import com.payment.paymentsdk.helper.utilities.getCountryIso
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator

/**
 * The card form: card number, expiry, CVV and holder name, the billing and shipping country when the
 * configuration shows them, the discounts, and the pay button. A 3-D Secure answer shows its page.
 */
class CardFormFragment : BasePaymentFragment() {
    /**
     * These are set in onCreateView, and pay reads them, so reading them before the view exists
     * throws.
     */
    lateinit var expandableBillingInfo: ExpandableInfoView
    lateinit var expandableShippingInfo: ExpandableInfoView
    var tranRef: String? = null
    /**
     * This has to be set before a successful outcome arrives, because that branch adds it with a
     * non-null assertion.
     */
    var d3sRedirect: Fragment? = null
    /**
     * Holds the last sheet shown, from the discount list or a country section, so that
     * dismissSheet can close it.
     */
    private var openSheet: DialogFragment? = null

    /**
     * The delegate runs this factory only when the view model is first created, with a validator
     * and a view model over the same configuration.
     */
    private val viewModel by viewModels<CardViewModel> {
        val config = getConfiguration(this)
        CardViewModelFactory(CardRepository(EncryptedRequestBodyFactory()), PaymentConfigurationValidator(config), config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The country sheets answer under "kb" (billing) and "ks" (shipping).
        childFragmentManager.setFragmentResultListener("kb", this) { _, result -> BillingShippingLambda(this, 0)(result) }
        // Both listeners are bound to this fragment's lifecycle, so a result set while it is
        // stopped is delivered once it starts again.
        childFragmentManager.setFragmentResultListener("ks", this) { _, result -> BillingShippingLambda(this, 1)(result) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_card_form, container, false)
        // The screen cannot be built without a configuration, and a null one throws here.
        val config = getConfiguration(this)!!
        val currencies = FragmentLambda(this, 1)() as CurrencyNames
        // The amount is formatted with the currency's localized code, and a missing amount is
        // passed to the format as 0.0.
        textCallback(root.findView<TextView>(R.id.payment_sdk_amount)).showText(
            getString(R.string.payment_sdk_amount, config.amount ?: 0.0, currencies.localizeCode(config.currencyCode)))
        // The logo loads in a coroutine of the view's lifecycle, so destroying the view cancels
        // it.
        viewLifecycleOwner.lifecycleScope.launch { LogoLoader(this@CardFormFragment, root.findView<ImageView>(R.id.payment_sdk_logo))(this) }
        // With a null or empty discount list, the discounts view is left untouched.
        val titles = config.cardDiscount?.map { it.discountTitle }.orEmpty()
        if (titles.isNotEmpty()) {
            root.findView<DiscountsView>(R.id.payment_sdk_discounts).apply {
                visibility = View.VISIBLE
                setTitles(titles)
                // "See all" opens a sheet listing every title and stores it as the open sheet.
                setOnSeeAllClickListener { DiscountTitleSheet.newInstance(titles).also { openSheet = it }.show(childFragmentManager, "titles") }
            }
        }
        // The last argument picks the section: 2 reads the billing details and 3 the shipping
        // details. The same number is passed on when the section's country is clicked.
        expandableBillingInfo = section(root, R.id.payment_sdk_billing_info, config.showBillingInfo, config, R.string.payment_sdk_billing_country, 2)
        expandableShippingInfo = section(root, R.id.payment_sdk_shipping_info, config.showShippingInfo, config, R.string.payment_sdk_shipping_country, 3)
        // Each section starts from the configuration's details, and a later country pick copies
        // them with the new code.
        expandableBillingInfo.details = config.billingDetails
        expandableShippingInfo.details = config.shippingDetails
        root.findView<View>(R.id.payment_sdk_cancel).onClick { FragmentLambda(this, 4)() }
        root.findView<View>(R.id.pt2_pay_button_id).onClick { pay(root) }
        viewModel.status.observe(viewLifecycleOwner) { ProgressLambda(root)(it) }
        viewModel.result.observe(viewLifecycleOwner) { outcome ->
            when (outcome) {
                is Outcome.Value -> BillingShippingLambda(this, 2)(outcome.value)
                is Outcome.Success -> {
                    TransactionLambda(this)(outcome.value as TransactionResponseBody)
                    // The redirect is added over the activity's content after the transaction has
                    // been handed on.
                    requireActivity().supportFragmentManager.beginTransaction().add(android.R.id.content, d3sRedirect!!).commit()
                }
                is Outcome.Failure -> BillingShippingLambda(this, 3)(outcome.errorResponseBody)
                Outcome.Pending -> NetworkErrorLambda(this)(true)
                Outcome.Idle -> GenericErrorLambda(this)(true)
            }
        }
        return root
    }

    /** A billing or shipping section, shown when [shown]; a click on its country opens the country sheet. */
    private fun section(root: View, id: Int, shown: Boolean?, config: PaymentSdkConfigurationDetails, format: Int, sheet: Int) =
        root.findView<ExpandableInfoView>(id).apply {
            // Only true shows the section, and both null and false hide it.
            visibility = if (shown == true) View.VISIBLE else View.GONE
            countryFormat = getString(format)
            val country = (if (sheet == 2) config.billingDetails else config.shippingDetails)?.countryCode
            // A configured code of "FR" shows "France" in countryFormat. A missing code, or one
            // not in the accepted list, shows the choose-country text.
            val name = getCountries().firstOrNull { getCountryIso(it) == country } ?: getString(R.string.payment_sdk_choose_country)
            textCallback(countryView).showText(String.format(countryFormat, name))
            countryView.onClick { FragmentLambda(this@CardFormFragment, sheet)() }
        }

    private fun pay(root: View) {
        FragmentLambda(this, 0)()
        fun text(id: Int) = root.findView<EditText>(id).text.toString().trim()
        // For "12/27", "27" is passed as the second argument and "12" as the third. With no slash,
        // the second argument is empty, and index 0 always exists after a split.
        val expiry = text(R.id.payment_sdk_expiry).split('/')
        // Billing edits are taken only from a visible section, and a hidden one leaves the view
        // model's billing as it was.
        if (expandableBillingInfo.visibility == View.VISIBLE) viewModel.setBillingInfo(expandableBillingInfo.details)
        viewModel.submitTransaction(
            text(R.id.payment_sdk_card_number), expiry.getOrElse(1) { "" }, expiry[0],
            text(R.id.payment_sdk_holder_name), text(R.id.payment_sdk_cvv), getConfiguration(this)?.request3DS == true,
        )
    }

    private fun textCallback(view: TextView): TextCallback = SdkCallbacks(0, this, view)

    /**
     * Closes the tracked sheet, if there is one, and forgets it, so a second call does nothing.
     */
    fun dismissSheet() {
        openSheet?.dismiss()
        openSheet = null
    }

    fun onTransactionResult(response: TransactionResponseBody) = finishWithResponse(response)

    fun onErrorResult(error: ErrorResponseBody?) = finishWithError(error)

    companion object {
        // The configuration is stored in the arguments under "ptConfig", which the fragment keeps
        // across recreation.
        fun newInstance(config: PaymentSdkConfigurationDetails) = CardFormFragment().apply {
            arguments = Bundle().apply { putParcelable("ptConfig", config) }
        }

        /** Opens the country sheet whose choice comes back under [key]. */
        fun openSheet(fragment: CardFormFragment, key: String) {
            // The sheet is tagged with its result key and replaces the stored open sheet.
            fragment.openSheet = CardSelectionSheet.newInstance(key).also { it.show(fragment.childFragmentManager, key) }
        }

        // A null result stays null, and a non-null value of any other type throws on the cast.
        fun getConfiguration(fragment: CardFormFragment) = FragmentLambda(fragment, 5)() as PaymentSdkConfigurationDetails?

        /** Shows [text] on one of [fragment]'s views, in the SDK's font colour. */
        fun setText(fragment: CardFormFragment, textView: TextView, text: String?) {
            // The colour is read from the fragment's context, so this must run while the fragment
            // is attached.
            textView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.payment_sdk_primary_font_color))
            textView.text = text
        }
    }
}
