// Stand-in for the task helpers of package tasks.
package tasks

import futures.CancellableFuture
import suppliers.ResultSupplier

/** A task whose result [supplier] gives, and the [future] that stands for it. */
class ResultTask(@JvmField val future: CancellableFuture, @JvmField val supplier: ResultSupplier)

/** A task that waits in a queue; [action] is its work. */
class QueuedTask(@JvmField val action: Runnable)

/** Reports a click on the view at [path] ([indexPath]) with [params] to the SDK's event logger (kind 6). */
class ClickEventTask(
    @JvmField val kind: Int,
    @JvmField val indexPath: String,
    @JvmField val params: org.json.JSONObject,
    @JvmField val listener: Any,
    @JvmField val path: String,
) : Runnable {
    override fun run() {
        val bundle = android.os.Bundle().apply {
            putString("view_path", path)
            putString("index_path", indexPath)
            putString("params", params.toString())
        }
        sdk.SdkConfig.eventLogger?.logEvent("fb_codeless_click", bundle)
    }
}

/** Starts the work named [key] (kind 1: codeless tracking). */
class KeyedRunnable(@JvmField val key: String, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) {
            app.tracking.CodelessManager.enabled.set(true)
            app.tracking.CodelessManager.scheduleTask()
        }
    }
}
