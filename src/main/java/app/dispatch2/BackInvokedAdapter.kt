/*
 * Adapts a target object to an OnBackInvokedCallback: on back, kind selects which method or
 * function of target runs, and any kind above 3 runs target as a Runnable.
 */
package app.dispatch2

import android.window.OnBackInvokedCallback

class BackInvokedAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        when (kind) {
            0 -> (target as B6.f_2).onBackPressed()
            1 -> (target as Z3.b_2).b()
            2 -> (target as () -> Any?).invoke()
            3 -> (target as j.z).F()
            else -> (target as Runnable).run()
        }
    }
}
