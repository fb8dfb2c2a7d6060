/*
 * Runs a tokenized payment with no input form. On the fragment's first creation it builds a
 * request from the parcelled configuration and hands it to the view model. It then shows a
 * progress bar while loading. Any fragment the view model emits is added over the activity
 * content, and other outcomes are passed to the base class finish calls.
 */
package com.payment.paymentsdk.tokenizationpayment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.payment.paymentsdk.R
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory
import com.payment.paymentsdk.tokenizationpayment.model.repo.TokenizationRepository
import com.payment.paymentsdk.tokenizationpayment.viewmodel.TokenizationViewModel

class TokenizationFragment : BasePaymentFragment() {


    /**
     * Assigned in onViewCreated. LiveData delivers to the loading observer only once the view
     * lifecycle is started, which comes after onViewCreated.
     */
    private lateinit var progressBar: ProgressBar


    /**
     * Read once on first use. It is null when the fragment was not made through newInstance.
     */
    private val configDetails by lazy {
        arguments?.getParcelable<PaymentSdkConfigurationDetails>("ptConfig")
    }


    /**
     * The view model is scoped to this fragment and gets a new repository and encryptor factory
     * when it is first created, so it outlives view recreation.
     */
    private val viewModel by viewModels<TokenizationViewModel> {
        viewModelFactory {
            initializer {
                TokenizationViewModel(TokenizationRepository(EncryptedRequestBodyFactory()))
            }
        }
    }


    companion object {
        /**
         * The "ptConfig" key must match the one read in configDetails.
         */
        fun newInstance(ptConfig: PaymentSdkConfigurationDetails) =
            TokenizationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ptConfig", ptConfig)
                }
            }
    }

    /**
     * Adds the fragment on top of android.R.id.content with an empty tag and no back stack entry,
     * so this fragment stays underneath it.
     */
    private fun replaceFragment(fragment: Fragment) {

        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.disallowAddToBackStack()
        transaction.add(android.R.id.content, fragment, "")
        transaction.commit()

    }

    private fun observeViewModel() {
        viewModel.viewState.observe(viewLifecycleOwner) { isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        // Errors, validation failures, finish and cancel events all go back to the caller, which
        // closes the host activity.
        viewModel.errorState.observe(viewLifecycleOwner) { finishWithError(it) }
        viewModel.resultState.observe(viewLifecycleOwner) { fragment -> replaceFragment(fragment) }
        viewModel.validationEvents.observe(viewLifecycleOwner) { finishWithValidationError(it) }
        viewModel.finishEvents.observe(viewLifecycleOwner) { finishWithResponse(it) }
        viewModel.cancelEvents.observe(viewLifecycleOwner) { finishWithCancel() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_sam_pay, container, false)
        // Runs on every view creation; a missing plugin name or version is sent as an empty
        // string.
        viewModel.trackEvent(utilities.collect(configDetails?.pluginName.orEmpty(),configDetails?.pluginVersion.orEmpty()))
        observeViewModel()
        // The fragment must be created through newInstance. Without the "ptConfig" argument, this
        // throws. Only the fragment's first creation submits, so a recreated view does not pay twice.
        if (savedInstanceState == null) viewModel.setTransactionRequest(viewModel.createTransactionRequest(configDetails!!))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress_bar)
    }
}
