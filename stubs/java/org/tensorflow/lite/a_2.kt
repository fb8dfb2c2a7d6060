// Stand-in for the transition helper that sits under the shortened name org.tensorflow.lite.a_2: runs a
// transition on one view of a container.
package org.tensorflow.lite

import android.view.View
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionManager

object a_2 {
    @JvmStatic
    fun a(transition: Any?, view: View, container: ViewGroup) {
        TransitionManager.beginDelayedTransition(container, (transition as Transition).addTarget(view))
    }
}
