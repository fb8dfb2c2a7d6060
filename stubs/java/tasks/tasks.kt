// Stand-in for the task helpers of package tasks.
package tasks

import futures.CancellableFuture
import suppliers.ResultSupplier

/** A task whose result [supplier] gives, and the [future] that stands for it. */
class ResultTask(@JvmField val future: CancellableFuture, @JvmField val supplier: ResultSupplier)

/** A task that waits in a queue; [action] is its work. */
class QueuedTask(@JvmField val action: Runnable)
