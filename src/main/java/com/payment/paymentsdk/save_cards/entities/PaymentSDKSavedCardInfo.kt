package com.payment.paymentsdk.save_cards.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The saved card a tokenized payment is made with, as shown to the payer. */
@Parcelize
data class PaymentSDKSavedCardInfo(val maskedCard: String, val cardType: String) : Parcelable
