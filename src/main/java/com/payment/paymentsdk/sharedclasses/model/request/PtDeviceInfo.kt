package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every device field, even screen size and timestamp, is a nullable string. Only pluginVersion and
 * pluginName must be non-null. Property names mix camel and snake case.
 */
data class PtDeviceInfo(
    @b_2("device_id") val deviceId:String?,
    @b_2("app_id") val appId:String?,
    @b_2("platform") val platform:String?,
    @b_2("brand") val brand:String?,
    @b_2("model") val model:String?,
    @b_2("carrier") val carrier:String?,
    @b_2("os") val os:String?,
    @b_2("version") val version:String?,
    @b_2("app_version") val app_version:String?,
    @b_2("sdk_version") val sdk_version:String?,
    @b_2("timestamp") val timestamp:String?,
    @b_2("screen_width") val screenWidth:String?,
    @b_2("screen_height") val screenHeight:String?,
    @b_2("app_lang") val appLanguage:String?,
    @b_2("device_lang") val deviceLanguage:String?,
    @b_2("connection") val connection:String?,
    @b_2("plugin_version") val pluginVersion:String,
    @b_2("plugin_name") val pluginName:String,
)
