/*
 * Runs a transaction query with no screen of its own. It reads the query configuration from the
 * intent and copies its keys into the shared PaymentHelper. It then asks D3sViewModel for the
 * transaction and finishes with the transaction details or an error. Each of the four result
 * branches ends the activity.
 */
package com.payment.paymentsdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.paymentui.ViewModelFactoryProvider
import com.payment.paymentsdk.d3s.model.responsewrappers.ResponseWrapper
import com.payment.paymentsdk.d3s.viewmodel.D3sViewModel
import com.payment.paymentsdk.helper.PaymentHelper
import com.payment.paymentsdk.integrationmodels.PaymentSDKQueryConfiguration
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.sharedclasses.model.response.TransactionResponseBody
import com.payment.paymentsdk.sharedclasses.model.response.toPaymentSdkTransactionDetails

/**
 * The start of a transaction query: the caller puts a [PaymentSDKQueryConfiguration] in "configData";
 * the result is the transaction or the error, as [PaymentSdkActivity] gives them.
 */
class QuerySdkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no configuration, the activity ends at once with error code -1 and never creates
        // the view model.
        val query = intent.getParcelableExtra<PaymentSDKQueryConfiguration>("configData")
            ?: return returnError(PaymentSdkError(-1, "Query configuration is missing", null))
        // The keys are set before the query starts, and they replace those of any payment or query
        // that ran earlier in the process.
        PaymentHelper.instance.serverKey = query.serverKey
        PaymentHelper.instance.clientKey = query.clientKey
        val viewModel = ViewModelProvider(this, ViewModelFactoryProvider.instance() as ViewModelProvider.Factory)[D3sViewModel::class.java]
        viewModel.result.observe(this) { result ->
            when (result) {
                is ResponseWrapper.Success -> {
                    // A success's data is cast to TransactionResponseBody and turned into the
                    // details the caller receives.
                    val details = (result.data as TransactionResponseBody).toPaymentSdkTransactionDetails()
                    setResult(Activity.RESULT_OK, Intent().putExtra(PaymentSdkActivity.EXTRA_TRANSACTION, details))
                    finish()
                }
                is ResponseWrapper.ErrorResponse -> result.errorResponseBody.let {
                    // A code that is missing or not a number becomes a null error code.
                    returnError(PaymentSdkError(it.code?.toIntOrNull(), it.msg, it.trace))
                }
                ResponseWrapper.IoError -> returnError(PaymentSdkError(-1, getString(R.string.payment_sdk_error_network), null))
                ResponseWrapper.UnknownError -> returnError(PaymentSdkError(-1, getString(R.string.payment_sdk_error_generic), null))
            }
        }
        // Only a fresh start sends the query. After recreation the view model survives, and its
        // LiveData hands the kept result to the new observer.
        if (savedInstanceState == null) viewModel.queryTransaction(query.profileId, query.transactionReference)
    }

    private fun returnError(error: PaymentSdkError) {
        setResult(PaymentSdkActivity.RESULT_ERROR, PaymentSdkActivity.errorResult(error))
        finish()
    }
}
