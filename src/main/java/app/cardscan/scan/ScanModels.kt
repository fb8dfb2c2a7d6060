package app.cardscan.scan

import android.os.Parcelable
import android.util.Size
import kotlinx.parcelize.Parcelize

/**
 * What the caller asks of a scan: [readExpiry] reads the expiry, [readName] reads the holder's
 * name, [showProgress] shows the progress bar while the card is read.
 */
@Parcelize
data class ScanRequest(val readExpiry: Boolean, val readName: Boolean, val showProgress: Boolean) : Parcelable

/** The key frames are kept under: whether they showed a card, and whether its number was read. */
data class VKey(val hasCard: Boolean, val hasPan: Boolean)

/**
 * A 1280 by 720 landscape preview, in 16:9 proportions.
 */
object ScanDefaults {
    @JvmField val PREVIEW_SIZE = Size(1280, 720)
}

/** A scanned card. */
@Parcelize
data class Result(
    val pan: String?,
    val cvc: String?,
    val expiryMonth: String?,
    val expiryYear: String?,
    val issuer: String,
    val legalName: String?,
    val scannedPan: String?,
    val holderName: String?,
) : Parcelable

/** The scan's result, as the caller receives it under "result". */
@Parcelize
data class ScanResultHolder(val result: Result) : Parcelable
