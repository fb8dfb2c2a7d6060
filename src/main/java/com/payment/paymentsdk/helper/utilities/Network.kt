/*
 * Reports whether the device's active network uses the wifi transport.
 */
package com.payment.paymentsdk.helper.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the active network goes over wifi. */
fun isWifiConnected(context: Context): Boolean {
    // A missing connectivity service gives false. A missing active network or capabilities also
    // give false through the null-safe call.
    val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
    return manager.getNetworkCapabilities(manager.activeNetwork)
        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
