// Stand-in for the fragment transition helpers of package transitions.
package transitions

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment

object ViewCompatHelper {
    /** Places [view] at [bounds] in its parent. */
    fun applyBounds(view: View, bounds: Rect) = view.setLeftTopRightBottom(bounds.left, bounds.top, bounds.right, bounds.bottom)
}

/** A fragment and the transition it runs. */
class TransitionInfo(@JvmField val fragment: Fragment, @JvmField val transition: Any?)

class TransitionEntry(@JvmField val info: Any)

/** The entries whose transitions run together. */
class FragmentTransitionRunner(@JvmField val entries: List<Any>)
