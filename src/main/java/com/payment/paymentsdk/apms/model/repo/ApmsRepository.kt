/*
 * Gives the transaction submission logic a repository type built around an
 * EncryptedRequestBodyFactory.
 */
package com.payment.paymentsdk.apms.model.repo

import com.payment.paymentsdk.sharedclasses.base.TransactionSubmitter
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory

internal class ApmsRepository(
    encryptor: EncryptedRequestBodyFactory,
) : TransactionSubmitter(encryptor)
