package com.payment.paymentsdk.helper.utilities

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import com.payment.paymentsdk.sharedclasses.model.request.PtDeviceInfo
import java.util.Date
import java.util.Locale

/**
 * Collects device/environment metadata for inclusion in payment requests.
 *
 * Fields are populated from Build, PackageInfo and DisplayMetrics.
 * [getNetworkType] only distinguishes wifi from everything else; for
 * non-wifi connections "lte" is sent.
 */
internal class DeviceInfoProvider(
    private val activity: Activity,
) {
    /**
     * Builds a [PtDeviceInfo] snapshot. [pluginName] and [pluginVersion]
     * are supplied by the caller.
     */
    fun collect(pluginName: String, pluginVersion: String): PtDeviceInfo =
        PtDeviceInfo(
            deviceId = "",
            appId = getPackageName(),
            platform = getPlatform(),
            brand = getManufacturer(),
            model = getModel(),
            carrier = "",
            os = getOsVersion(),
            version = getOsVersion(),
            app_version = getAppVersion(),
            sdk_version = getSdkVersion(),
            timestamp = getTimestamp().toString(),
            screenWidth = getScreenWidth().toString(),
            screenHeight = getScreenHeight().toString(),
            appLanguage = getLanguage(),
            deviceLanguage = getSystemLanguage(),
            connection = getNetworkType(),
            pluginVersion = pluginVersion,
            pluginName = pluginName,
        )

    private fun getAppVersion(): String? = getPackageInfo()?.versionName

    private fun getPackageName(): String = activity.packageName

    private fun getPlatform(): String = "Android"

    private fun getManufacturer(): String = Build.MANUFACTURER

    private fun getModel(): String = Build.MODEL

    fun getOsVersion(): String = Build.VERSION.RELEASE

    /**
     * Reported as sdk_version, independent of the host app's own versionName.
     */
    private fun getSdkVersion(): String = "6.7.0"

    /**
     * Milliseconds since the Unix epoch, sent as a decimal string.
     */
    private fun getTimestamp(): Long = Date().time

    private fun getScreenWidth(): Int = getDisplayMetrics().widthPixels

    private fun getScreenHeight(): Int = getDisplayMetrics().heightPixels

    /** Language of the default locale ("en", "ar", "de", …). */
    fun getLanguage(): String = Locale.getDefault().language

    /** System-wide language at OS level (may differ from the default locale). */
    private fun getSystemLanguage(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Element 0 is the user's top preferred locale in the system list.
            Resources.getSystem().configuration.locales.get(0).language
        } else {
            @Suppress("DEPRECATION")
            Resources.getSystem().configuration.locale.language
        }

    /**
     * Returns the network type: "wifi" when connected over wifi, "lte"
     * for anything else.
     */
    fun getNetworkType(): String =
        if (isWifiConnected(activity)) "wifi" else "lte"

    /**
     * Flags 0 requests no extra package data; versionName alone is read from the result.
     */
    private fun getPackageInfo(): PackageInfo? =
        activity.packageManager?.getPackageInfo(activity.packageName, 0)

    @Suppress("DEPRECATION")
    private fun getDisplayMetrics(): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        // On R and later the activity's display gives real full-screen metrics; a null display
        // leaves all metrics at zero, so width and height are sent as "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(displayMetrics)
        } else {
            // Before R the window manager's default display is used, whose metrics may exclude
            // system decorations and so differ from the real size.
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        return displayMetrics
    }
}
