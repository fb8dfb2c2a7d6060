package com.payment.paymentsdk.helper.utilities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.payment.paymentsdk.R

/**
 * Shows a non-cancelable validation error dialog on [activity]; tapping OK
 * dismisses it and finishes the activity.
 */
fun showErrorDialog(activity: Activity, msg: String) {
    // Non-cancelable, so back or outside taps cannot dismiss it; OK is the only exit and always
    // finishes the activity.
    android.app.AlertDialog.Builder(activity)
        .setTitle(R.string.payment_sdk_error_validation_title)
        .setMessage(msg)
        .setCancelable(false)
        .setPositiveButton(R.string.payment_sdk_ok) { dialog, _ ->
            dismissAndFinish(activity, dialog)
        }
        .show()
}

private fun dismissAndFinish(activity: Activity, dialog: DialogInterface) {
    // Dismissing before finishing keeps the dialog from outliving its activity window.
    dialog.dismiss()
    activity.finish()
}
