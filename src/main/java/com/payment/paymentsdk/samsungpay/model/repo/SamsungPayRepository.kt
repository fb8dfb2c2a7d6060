package com.payment.paymentsdk.samsungpay.model.repo

import com.payment.paymentsdk.sharedclasses.base.TransactionSubmitter
import com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory

/** Submits Samsung Pay payments; all the work is TransactionSubmitter's. */
internal class SamsungPayRepository(encryptor: EncryptedRequestBodyFactory) : TransactionSubmitter(encryptor)
