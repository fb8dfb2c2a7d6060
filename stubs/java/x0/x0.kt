// Stand-in for the fragment library's special-effect types of package x0.
package x0

import androidx.fragment.app.Fragment

/** An operation on fragment [c]; [c] with an info completes one of its effects. */
class u0_2(@JvmField val c: Fragment) {
    val completed = ArrayList<Any>()

    fun c(info: Any) {
        completed += info
    }
}

/** The effect that belongs to operation [a]. */
class SpecialEffect(@JvmField val a: Any)

/** An animation's info, for effect [c]. */
class f_2(@JvmField val c: SpecialEffect)

/** The transition support the fragments use. */
object j0_2 {
    @JvmField val a: Any = androidx.transition.AutoTransition()
}
