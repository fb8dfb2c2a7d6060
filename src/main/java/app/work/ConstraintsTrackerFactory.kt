package app.work

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.work.Logger
import model.WorkSpec
import tracking.StateHolder

abstract class ConstraintsTrackerFactory {

    companion object {

        @JvmField
        val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")

        /**
         * Launches a [Job] that tracks the constraints of a [WorkSpec] and reports
         * every distinct state to the listener.
         *
         * @param trackers A [StateHolder] with the constraint controllers
         * @param workSpec A [WorkSpec] for which constraints need to be tracked.
         * @param dispatcher A CoroutineDispatcher
         * @param listener A listener for changes to the [WorkSpec]'s constraints state.
         */
        @JvmStatic
        fun trackConstraints(
            trackers: StateHolder,
            workSpec: WorkSpec,
            dispatcher: CoroutineDispatcher,
            listener: ConstraintsStateListener
        ): Job {
            // The returned Job is the parent of the launched coroutine, so cancelling it stops
            // tracking; being a plain Job, it is also cancelled if tracking fails.
            val job = Job()
            // The scope is not kept anywhere; the returned Job is the only handle to the work.
            CoroutineScope(dispatcher + job).launch {
                ConstraintsFilterCoroutine(trackers, workSpec, listener).invoke()
            }
            return job
        }
    }
}
