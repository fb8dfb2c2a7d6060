import android.app.Activity
import android.os.Looper
import com.payment.paymentsdk.PaymentSdkActivity
import com.payment.paymentsdk.integrationmodels.PaymentSdkError
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionDetails
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [activity] finishes, for ten seconds at most, then prints what it returns to the host app. */
fun printPaymentResult(activity: Activity) {
    // The loop stops as soon as the activity finishes, or after ten seconds at most.
    val end = System.currentTimeMillis() + 10_000
    while (!activity.isFinishing && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        // The activity sets its result and finishes in main-looper work, so the looper has to be
        // idled here.
        shadowOf(Looper.getMainLooper()).idle()
    }
    val result = shadowOf(activity).resultIntent
    println("result code: " + shadowOf(activity).resultCode)
    // The result is null when the activity never set one, and either extra may be missing.
    println("transaction: " + result?.getParcelableExtra<PaymentSdkTransactionDetails>(PaymentSdkActivity.EXTRA_TRANSACTION))
    println("error: " + result?.getParcelableExtra<PaymentSdkError>(PaymentSdkActivity.EXTRA_ERROR))
}
