package com.payment.paymentsdk.helper.utilities

/** The countries the SDK accepts, as ISO code and English name. */
private val countries: List<Pair<String, String>> = listOf(
    "AE" to "United Arab Emirates", "BH" to "Bahrain", "DZ" to "Algeria", "EG" to "Egypt", "FR" to "France",
    "DE" to "Germany", "GB" to "United Kingdom", "HK" to "Hong Kong", "IN" to "India", "IQ" to "Iraq",
    "IE" to "Ireland", "JO" to "Jordan", "KW" to "Kuwait", "LB" to "Lebanon", "MA" to "Morocco",
    "OM" to "Oman", "PK" to "Pakistan", "QA" to "Qatar", "SA" to "Saudi Arabia", "TN" to "Tunisia",
    "TR" to "Turkey", "US" to "United States", "YE" to "Yemen",
)

/** The names of the accepted countries, in list order. */
fun getCountries(): List<String> = countries.map { it.second }

/** The ISO code of the country named [name], or null. */
fun getCountryIso(name: String?): String? = countries.firstOrNull { it.second == name }?.first

/**
 * Takes an ISO code such as "AE", not a name. Null and codes outside the list give false.
 */
fun String?.isSupportedCountry(): Boolean = countries.any { it.first == this }

/** Countries that have no postal codes at all. */
fun countriesWithoutPostalCodes(): List<String> = listOf("AE", "HK", "QA", "YE")

/** Countries whose postal codes the gateway does not check. */
fun countriesSkippingZipValidation(): List<String> = listOf("BH", "IQ", "JO", "KW", "OM", "SA")

/** Countries where the gateway expects one fixed zip value. */
fun countryFieldRules(): Map<String, String?> = mapOf("IE" to "00000", "LB" to "00000")
