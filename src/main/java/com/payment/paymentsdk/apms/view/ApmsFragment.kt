/*
 * Hosts the transaction screen. It reads a Parcelable configuration from its arguments, inflates
 * the layout and hands device info to an ApmViewModel built around an ApmsRepository. It then
 * wires six LiveData streams of the view model to observers bound to this fragment and its view,
 * and submits the transaction once, on first creation. newInstance is the expected entry point,
 * since the configuration must be in the arguments under "ptConfig" before the view is created.
 */
package com.payment.paymentsdk.apms.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import c6.FlowObserver
import c6.NavigationObserver
import c6.PaymentResultObserver
import c6.ProgressObserver
import c6.ViewRenderer
import com.payment.paymentsdk.R
import com.payment.paymentsdk.apms.model.repo.ApmsRepository
import com.payment.paymentsdk.apms.viewmodel.ApmViewModel
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory

internal class ApmsFragment : BasePaymentFragment() {
    /**
     * Read on first use only. It yields null if the argument is absent, and then the submit step
     * in onCreateView throws.
     */
    private val configDetailsLazy = lazy {
        requireArguments().getParcelable<PaymentSdkConfigurationDetails>("ptConfig")
    }

    // The view model is built by a dedicated factory instead of the default one
    private val viewModelLazy = viewModels<ApmViewModel>(factoryProducer = {
        object : ViewModelProvider.Factory {
            /**
             * The cast holds because this factory always builds an ApmViewModel, the only class
             * requested through viewModels.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ApmViewModel(ApmsRepository(EncryptedRequestBodyFactory())) as T
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_sam_pay, container, false
        )

        // Set on every view creation, including recreations, and before the submission below.
        getViewModel().setDeviceInfo(
            utilities.collect(
                pluginName = getConfigDetails()?.pluginName.orEmpty(),
                pluginVersion = getConfigDetails()?.pluginVersion.orEmpty()
            )
        )
        observeViewModel(view)

        // Submits only when the fragment is first created, so a recreated view, whose view model
        // still holds the submission, does not send the transaction again; throws if "ptConfig"
        // was not supplied.
        if (savedInstanceState == null) with(getViewModel()) {
            submitTransaction(buildRequestBody(getConfigDetails()!!))
        }

        return view
    }

    private fun observeViewModel(view: View) {
        // Each observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed
        // and added again on the next onCreateView. configState and flowEvents both use
        // FlowObserver, constructed with 0 and 1 respectively.
        getViewModel().renderState.observe(viewLifecycleOwner, ViewRenderer(view))
        getViewModel().configState.observe(viewLifecycleOwner, FlowObserver(this, 0))
        getViewModel().submitState.observe(viewLifecycleOwner, NavigationObserver(fragment = this))
        getViewModel().flowEvents.observe(viewLifecycleOwner, FlowObserver(this, 1))
        getViewModel().paymentResults.observe(
            viewLifecycleOwner,
            PaymentResultObserver(fragment = this)
        )
        getViewModel().progressEvents.observe(viewLifecycleOwner, ProgressObserver(fragment = this))
    }

    internal fun showFragment(fragment: Fragment) {
        val transaction: FragmentTransaction =
            requireActivity().supportFragmentManager.beginTransaction()
        // Adds the fragment over the activity's content view with an empty tag, without replacing
        // this one or adding to the back stack.
        transaction.add(android.R.id.content, fragment, "")
        transaction.commit()
    }

    private fun getConfigDetails(): PaymentSdkConfigurationDetails? = configDetailsLazy.value

    private fun getViewModel(): ApmViewModel = viewModelLazy.value

    companion object {
        fun newInstance(
            ptConfig: PaymentSdkConfigurationDetails,
        ) = ApmsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ptConfig", ptConfig)
            }
        }
    }
}
