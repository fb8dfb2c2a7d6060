package com.payment.paymentsdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.paymentui.ActivityExtrasProvider
import com.payment.paymentsdk.helper.PaymentHelper
import com.payment.paymentsdk.integrationmodels.PaymentSdkConfigurationDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import com.payment.paymentsdk.sharedclasses.interfaces.ActivityReturnResult

/**
 * The start of a payment. The caller puts the configuration in "configData" (and optionally
 * "ARG_IS_APM_ENABLED", "Is_SAM_PAY_ENABLED", "samsung_token"); the activity's result is the
 * transaction ([RESULT_OK], [EXTRA_TRANSACTION]), the error ([RESULT_ERROR], [EXTRA_ERROR]) or a cancel.
 */
class PaymentSdkActivity : AppCompatActivity(), ActivityReturnResult, PaymentProgressListener {
    /** How long a payment session may take before it ends with a timeout error. */
    var timeoutInMillis: Long = 15 * 60 * 1000L

    /**
     * Each value is computed on first use, in onCreate, and kept for the activity's lifetime.
     */
    private val sessionTimer by lazy(ActivityExtrasProvider(this, 0))
    private val isApmEnabled by lazy(ActivityExtrasProvider(this, 1))
    private val isSamsungPayEnabled by lazy(ActivityExtrasProvider(this, 2))
    private val configuration by lazy(ActivityExtrasProvider(this, 3))
    private val samsungToken by lazy(ActivityExtrasProvider(this, 4))

    /**
     * Only setPaymentInProgress changes it.
     */
    var paymentInProgress = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content must exist, with this id, before the fragment transaction adds into it.
        setContentView(FrameLayout(this).apply { id = R.id.payment_sdk_container })
        // A missing configuration leaves both keys as empty strings, not null.
        val config = configuration as PaymentSdkConfigurationDetails?
        PaymentHelper.instance.serverKey = config?.serverKey.orEmpty()
        PaymentHelper.instance.clientKey = config?.clientKey.orEmpty()
        (sessionTimer as CountDownTimer).start()
        // After recreation the fragment manager restores the fragment; adding it again would stack
        // a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.payment_sdk_container, PaymentSdkFragment.newInstance(config, isApmEnabled as Boolean, isSamsungPayEnabled as Boolean, samsungToken as String?))
                .commit()
        }
    }

    /**
     * Cancelled so the timer cannot return a timeout error after the activity is gone.
     */
    override fun onDestroy() {
        (sessionTimer as CountDownTimer).cancel()
        super.onDestroy()
    }

    @Deprecated("Back ends the payment as a cancel.")
    override fun onBackPressed() = returnCancelToTheCaller()

    override fun returnPaymentFinishedToTheCaller(transactionDetails: PaymentSdkTransactionDetails) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_TRANSACTION, transactionDetails))
        finish()
    }

    override fun returnErrorToTheCaller(error: PaymentSdkError) {
        // RESULT_FIRST_USER is 1, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
        setResult(RESULT_ERROR, errorResult(error))
        finish()
    }

    override fun returnCancelToTheCaller() {
        // No data intent, so the caller receives null data.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun setPaymentInProgress(inProgress: Boolean) {
        paymentInProgress = inProgress
    }

    companion object {
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER
        const val EXTRA_TRANSACTION = "transactionDetails"
        const val EXTRA_ERROR = "paymentError"

        /** The session timer of [activity]: when it runs out, the payment ends with a timeout error. */
        fun newSessionTimer(activity: PaymentSdkActivity, timeoutInMillis: Long): CountDownTimer =
            object : CountDownTimer(timeoutInMillis, timeoutInMillis) {
                // The interval equals the whole timeout, and ticks do nothing; only the end
                // matters.
                override fun onTick(millisUntilFinished: Long) {}
                // The default timeout of 15 minutes is 900,000 ms. The error has code -1 and no
                // third field.
                override fun onFinish() = activity.returnErrorToTheCaller(PaymentSdkError(-1, "Payment session timed out", null))
            }

        /** The result intent that carries [error] back to the caller. */
        fun errorResult(error: PaymentSdkError): Intent = Intent().putExtra(EXTRA_ERROR, error)
    }
}
