package com.payment.paymentsdk.discount

import com.payment.paymentsdk.creditcard.CardOptionAdapter

/** The discount titles list: the same one-line rows as the card options. */
internal typealias DiscountTitleAdapter = CardOptionAdapter
