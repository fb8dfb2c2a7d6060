package app.work

import controllers.TrackingProducer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import model.WorkSpec
import tracking.StateHolder

class ConstraintsFilterCoroutine {
    /** Holds the constraint controllers to choose from.  */
    val tracker: StateHolder

    /** The [WorkSpec] whose constraints are tracked.  */
    val workSpec: WorkSpec

    /**
     * Receives every distinct [ConstraintsState] of [workSpec].
     */
    val listener: ConstraintsStateListener

    constructor(
        tracker: StateHolder,
        workSpec: WorkSpec,
        listener: ConstraintsStateListener,
    ) {
        this.tracker = tracker
        this.workSpec = workSpec
        this.listener = listener
    }

    /**
     * This suspends while the combined states are collected and returns only when collection
     * completes or its coroutine is cancelled.
     */
    suspend operator fun invoke() {
        // Only the controllers that apply to the work spec are tracked.
        // Their states are combined into one, and repeated states are dropped.
        val listeners = this.tracker.controllers
            .filter { controller -> controller.hasConstraint(this.workSpec) }
            .map { controller -> callbackFlow(TrackingProducer(controller, null)) }

        // One instance serves every combination; it holds no state between calls.
        val allAreFalse = FirstNonMatchingCoroutine()

        // Nothing reaches the listener until every tracked controller has emitted at least once,
        // because combine waits for a value from each flow.
        combineTransform<ConstraintsState, ConstraintsState>(listeners) { states ->
            allAreFalse(this, states)
        }
            .distinctUntilChanged()
            .collect { state ->
                this.listener.onConstraintsStateChanged(this.workSpec, state)
            }
    }
}
