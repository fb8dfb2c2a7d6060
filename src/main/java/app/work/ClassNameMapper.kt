package app.work

import controllers.ConstraintController

/**
 * Maps a constraint controller to its simple class name.
 */
object ClassNameMapper : (ConstraintController) -> CharSequence {
    override fun invoke(controller: ConstraintController): CharSequence {
        // simpleName is empty for anonymous classes, so the text can be empty.
        return controller.javaClass.simpleName
    }
}
