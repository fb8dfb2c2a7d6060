/*
 * Wraps a function as an androidx Observer that hands each changed value to it. The hash comes
 * from the same function that equality compares, which keeps the two consistent in hash-based
 * collections.
 */
package app.paymentui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(@JvmField val kind: Int, @JvmField val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

  override fun onChanged(value: Any?) {
    function(value)
  }

  // Equal to any other observer adapter that wraps the same function.
  override fun equals(other: Any?): Boolean {
    return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
  }

  override fun hashCode(): Int = function.hashCode()
  override fun getFunctionDelegate(): Function<*> = function
}
