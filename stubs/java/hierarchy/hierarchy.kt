// Stand-in for package hierarchy: the click listener a view already has.
package hierarchy

import android.view.View

object ViewHierarchy {
    @JvmStatic
    fun getExistingOnClickListener(view: View): View.OnClickListener? = try {
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view) ?: return null
        info.javaClass.getDeclaredField("mOnClickListener").apply { isAccessible = true }.get(info) as View.OnClickListener?
    } catch (e: ReflectiveOperationException) {
        null
    }
}
