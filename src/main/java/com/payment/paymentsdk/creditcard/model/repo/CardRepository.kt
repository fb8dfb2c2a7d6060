/*
 * Submits card transactions by passing them unchanged to the shared TransactionSubmitter, which is
 * built with the given encrypted request body factory.
 */
package com.payment.paymentsdk.creditcard.model.repo

import com.payment.paymentsdk.sharedclasses.base.TransactionSubmitter
import com.payment.paymentsdk.sharedclasses.model.request.TransactionRequestBody
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory

internal class CardRepository(private val encryptor: EncryptedRequestBodyFactory):
    TransactionSubmitter(encryptor) {

    override suspend fun submitTransaction(body: TransactionRequestBody) =
        super.submitTransaction(body)
}
