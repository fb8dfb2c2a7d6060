/*
 * Runs one Samsung Pay payment in a fragment. `newInstance` packs the configuration and wallet
 * token into the arguments, and a view model built from that configuration submits the token once.
 * The observed outcome then either ends the payment through the base fragment or adds a
 * `ThreeDsFragment` over the activity's content.
 */
package com.payment.paymentsdk.samsungpay.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.payment.paymentsdk.R
import com.payment.paymentsdk.d3s.view.ThreeDsFragment
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.samsungpay.model.repo.SamsungPayRepository
import com.payment.paymentsdk.samsungpay.viewmodel.SamsungPayViewModel
import com.payment.paymentsdk.samsungpay.viewmodel.factory.SamsungPayViewModelFactory
import com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment
import com.payment.paymentsdk.sharedclasses.model.Outcome
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory
import com.payment.paymentsdk.sharedclasses.validator.PaymentConfigurationValidator

/**
 * The Samsung Pay screen: pays with the token the wallet gave (it arrives with the start intent)
 * and ends the payment with the gateway's answer.
 */
internal class SamsungPayFragment : BasePaymentFragment() {
    /**
     * `requireArguments` throws for a fragment built without arguments; a missing "ptConfig" entry
     * gives null, which the validator and factory then receive as is.
     */
    private val config by lazy { requireArguments().getParcelable<PaymentSdkConfigurationDetails>("ptConfig") }
    private val viewModel by viewModels<SamsungPayViewModel> {
        SamsungPayViewModelFactory(SamsungPayRepository(EncryptedRequestBodyFactory()), PaymentConfigurationValidator(config), config)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sam_pay, container, false)
        // Stored on the view model before the submission below; a missing plugin name or version
        // is passed as an empty string.
        viewModel.setDeviceInfo(utilities.collect(config?.pluginName.orEmpty(), config?.pluginVersion.orEmpty()))
        // Observed with the view's lifecycle. `Value` ends with the response; `Success` means the
        // payer must still act, so its redirect, return URL and reference go to a
        // `ThreeDsFragment`. `Failure` passes the gateway error on; `Pending` gives a network
        // error, any other outcome a generic one, both with code "-1".
        viewModel.getResult().observe(viewLifecycleOwner) { outcome ->
            when (outcome) {
                is Outcome.Value -> finishWithResponse(outcome.value as TransactionResponseBody)
                is Outcome.Success -> (outcome.value as TransactionResponseBody).let {
                    // Added, not replaced, so this fragment stays underneath the new page.
                    requireActivity().supportFragmentManager.beginTransaction()
                        .add(android.R.id.content, ThreeDsFragment.newInstance(config?.profileId, it.redirectUrl, it.returnX, it.tranRef))
                        .commit()
                }
                is Outcome.Failure -> finishWithError(outcome.errorResponseBody)
                else -> finishWithError(ErrorResponseBody("-1", getString(
                    if (outcome == Outcome.Pending) R.string.payment_sdk_error_network else R.string.payment_sdk_error_generic)))
            }
        }
        // Only on a fresh creation: after a configuration change the view model survives and its
        // LiveData replays the last outcome, so submitting again would send the payment a second
        // time.
        if (savedInstanceState == null) viewModel.submitPayment(requireArguments().getString("token"))
        return view
    }

    companion object {
        /**
         * Writes both keys that `config` and `onCreateView` read back.
         */
        fun newInstance(config: PaymentSdkConfigurationDetails, token: String) = SamsungPayFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ptConfig", config)
                putString("token", token)
            }
        }
    }
}
