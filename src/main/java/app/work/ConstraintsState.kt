package app.work

import model.WorkSpec

/** The state of a work spec's constraints. */
sealed class ConstraintsState

/** Every tracked constraint is met. */
object ConstraintsMet : ConstraintsState()

/** A constraint is not met; [reason] tells which. */
data class ConstraintsNotMet(val reason: Int) : ConstraintsState()

/** Receives each distinct constraints state of a work spec. */
fun interface ConstraintsStateListener {
    /**
     * ConstraintsNotMet is a data class, so two states with the same reason compare equal, and a
     * repeated state can be detected.
     */
    fun onConstraintsStateChanged(workSpec: WorkSpec, state: ConstraintsState)
}
