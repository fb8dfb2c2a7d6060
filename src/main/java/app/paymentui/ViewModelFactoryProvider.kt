/*
 * Builds a new D3sViewModelFactory on each call, backed by a D3sRepository whose request-body
 * factory takes the client key from PaymentHelper.
 */
package app.paymentui

class ViewModelFactoryProvider : () -> Any? {
  override fun invoke(): Any =
      com.payment.paymentsdk.d3s.viewmodel.factory.D3sViewModelFactory(
          com.payment.paymentsdk.d3s.model.repo.D3sRepository(
              com.payment.paymentsdk.sharedclasses.utils.EncryptedRequestBodyFactory(
                  com.payment.paymentsdk.helper.PaymentHelper.instance.clientKey)))

  companion object {
    @JvmField val instance = ViewModelFactoryProvider()
  }
}
