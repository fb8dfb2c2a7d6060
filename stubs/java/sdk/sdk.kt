// Stand-in for the analytics SDK's configuration of package sdk: the app id, the executor and the event logger.
package sdk

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object SdkConfig {
    private var applicationId = ""
    private var executor: Executor = Executors.newSingleThreadExecutor()

    /** Where app events go. */
    @JvmStatic var eventLogger: login.EventLogger? = null

    @JvmStatic fun getExecutor(): Executor = executor
    @JvmStatic fun getApplicationId(): String = applicationId
    @JvmStatic fun setExecutor(value: Executor) { executor = value }
    @JvmStatic fun setApplicationId(value: String) { applicationId = value }
}
