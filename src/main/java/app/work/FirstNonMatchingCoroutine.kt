package app.work

import kotlinx.coroutines.flow.FlowCollector

class FirstNonMatchingCoroutine {
    suspend operator fun invoke(
        collector: FlowCollector<ConstraintsState>,
        states: Array<ConstraintsState>
    ) {
        // Emit the first state that is not ConstraintsMet, or ConstraintsMet if all of them are
        val firstNotSatisfied = states.firstOrNull { it != ConstraintsMet } ?: ConstraintsMet
        // An empty array emits ConstraintsMet as well.
        collector.emit(firstNotSatisfied)
    }
}
