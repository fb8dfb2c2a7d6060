/*
 * Gives tokenized payments a submitter built on TransactionSubmitter with the encrypted request
 * factory passed in; it adds no members of its own.
 */
package com.payment.paymentsdk.tokenizationpayment.model.repo

import com.payment.paymentsdk.sharedclasses.base.TransactionSubmitter
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory

internal class TokenizationRepository(encryptor: EncryptedRequestBodyFactory) :
    TransactionSubmitter(encryptor) {

}
