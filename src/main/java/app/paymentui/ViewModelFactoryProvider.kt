package app.paymentui

class ViewModelFactoryProvider : () -> Any? {
  /**
   * Every call builds a new chain. The instance is shared, but the result is not.
   */
  override fun invoke(): Any =
      com.payment.paymentsdk.d3s.viewmodel.factory.a_2(
          com.payment.paymentsdk.d3s.model.repo.a_2(
              com.payment.paymentsdk.sharedclasses.utils.a_2(
                  com.payment.paymentsdk.helper.a_2.a.a())))

  companion object {
    @JvmField val instance = ViewModelFactoryProvider()
  }
}
