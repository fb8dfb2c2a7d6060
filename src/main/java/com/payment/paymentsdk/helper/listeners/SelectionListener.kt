package com.payment.paymentsdk.helper.listeners

/** Told which item of a list the payer picked. */
interface SelectionListener<T> {
    /**
     * Called with the picked item itself, not its position.
     */
    fun onItemSelected(item: T)
}
