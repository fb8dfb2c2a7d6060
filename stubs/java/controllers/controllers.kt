// Stand-in for the work library's package controllers: one controller per constraint, and the producer
// that turns a controller's state into a flow.
package controllers

import app.work.ConstraintsMet
import app.work.ConstraintsState
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import model.WorkSpec

/** Tracks the state of the constraint named [constraint] and tells its listeners of each change. */
open class ConstraintController(val constraint: String) {
    private val listeners = CopyOnWriteArraySet<(ConstraintsState) -> Unit>()

    @Volatile
    var state: ConstraintsState = ConstraintsMet
        set(value) {
            field = value
            listeners.forEach { it(value) }
        }

    fun hasConstraint(workSpec: WorkSpec): Boolean = constraint in workSpec.constraints

    fun addListener(listener: (ConstraintsState) -> Unit) = listeners.add(listener)

    fun removeListener(listener: (ConstraintsState) -> Unit) = listeners.remove(listener)
}

/** Emits the controller's current state and each change, and stops listening when the flow closes. */
class TrackingProducer(private val controller: ConstraintController, continuation: Continuation<*>?) :
    suspend (ProducerScope<ConstraintsState>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<ConstraintsState>) {
        val listener: (ConstraintsState) -> Unit = { scope.trySend(it) }
        controller.addListener(listener)
        scope.send(controller.state)
        scope.awaitClose { controller.removeListener(listener) }
    }
}
