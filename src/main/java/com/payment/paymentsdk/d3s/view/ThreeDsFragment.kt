/*
 * Shows the gateway page in a JavaScript-enabled WebView built from the arguments that newInstance
 * stores. Its WebViewClient checks every page start. The first URL that begins with the return URL
 * stops loading and asks D3sViewModel for the transaction. The view model's answer then ends the
 * payment, through the base fragment, with either the transaction or an error body.
 */
package com.payment.paymentsdk.d3s.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.paymentui.ViewModelFactoryProvider
import com.payment.paymentsdk.R
import com.payment.paymentsdk.d3s.model.responsewrappers.ResponseWrapper
import com.payment.paymentsdk.d3s.viewmodel.D3sViewModel
import com.payment.paymentsdk.sharedclasses.base.BasePaymentFragment
import com.payment.paymentsdk.sharedclasses.model.response.ErrorResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody

/**
 * Shows the gateway's page (3-D Secure or an alternative method) in a WebView; when the page goes
 * to the return URL, looks the transaction up and ends the payment with it.
 */
internal class ThreeDsFragment : BasePaymentFragment() {
    /**
     * The factory comes from the shared provider and is cast, and the view model is scoped to this
     * fragment.
     */
    private val viewModel by viewModels<D3sViewModel> { ViewModelFactoryProvider.instance() as ViewModelProvider.Factory }
    /**
     * Set on the first match of the return URL so that later page starts never query again. It is
     * not saved with the fragment's state.
     */
    private var queried = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val returnUrl = args.getString("returnUrl")
        viewModel.result.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ResponseWrapper.Success -> finishWithResponse(result.data as TransactionResponseBody)
                is ResponseWrapper.ErrorResponse -> finishWithError(result.errorResponseBody)
                // Network and unknown failures become error bodies with code "-1" and a localized
                // message.
                ResponseWrapper.IoError -> finishWithError(ErrorResponseBody("-1", getString(R.string.payment_sdk_error_network)))
                ResponseWrapper.UnknownError -> finishWithError(ErrorResponseBody("-1", getString(R.string.payment_sdk_error_generic)))
            }
        }
        return WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    // Without a return URL nothing is ever queried. Matching is by prefix, so the
                    // return URL followed by "?status=1" also matches.
                    if (!queried && returnUrl != null && url.startsWith(returnUrl)) {
                        queried = true
                        // Loading stops so that the return page itself is not shown in the
                        // WebView.
                        view.stopLoading()
                        viewModel.queryTransaction(args.getString("profileId").orEmpty(), args.getString("tranRef").orEmpty())
                    }
                }
            }
            loadUrl(args.getString("redirectUrl").orEmpty())
        }
    }

    companion object {
        fun newInstance(profileId: String?, redirectUrl: String?, returnUrl: String?, tranRef: String?) =
            ThreeDsFragment().apply {
                arguments = Bundle().apply {
                    putString("profileId", profileId)
                    putString("redirectUrl", redirectUrl)
                    putString("returnUrl", returnUrl)
                    putString("tranRef", tranRef)
                }
            }
    }
}
