/*
 * Device and app metadata serialized by Gson under snake_case keys; every field is a nullable
 * String except the plugin version and plugin name.
 */
package com.payment.paymentsdk.sharedclasses.model.request

import com.google.gson.annotations.SerializedName

/**
 * Screen sizes and timestamp are typed as String, so callers convert them before building an
 * instance; app_version and sdk_version keep snake_case Kotlin names matching their keys.
 */
data class PtDeviceInfo(
    @SerializedName("device_id") val deviceId:String?,
    @SerializedName("app_id") val appId:String?,
    @SerializedName("platform") val platform:String?,
    @SerializedName("brand") val brand:String?,
    @SerializedName("model") val model:String?,
    @SerializedName("carrier") val carrier:String?,
    @SerializedName("os") val os:String?,
    @SerializedName("version") val version:String?,
    @SerializedName("app_version") val app_version:String?,
    @SerializedName("sdk_version") val sdk_version:String?,
    @SerializedName("timestamp") val timestamp:String?,
    @SerializedName("screen_width") val screenWidth:String?,
    @SerializedName("screen_height") val screenHeight:String?,
    @SerializedName("app_lang") val appLanguage:String?,
    @SerializedName("device_lang") val deviceLanguage:String?,
    @SerializedName("connection") val connection:String?,
    @SerializedName("plugin_version") val pluginVersion:String,
    @SerializedName("plugin_name") val pluginName:String,
)
