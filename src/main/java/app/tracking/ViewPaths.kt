package app.tracking

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONObject

/** How a view is named in click reports. */
object ViewPaths {
    /** The view's position from the root: each ancestor's child index, joined with dots. */
    fun getIndexPath(view: View): String = generateSequence(view) { it.parent as? View }
        .mapNotNull { child -> (child.parent as? ViewGroup)?.indexOfChild(child) }
        .toList().asReversed().joinToString(".")

    /** The view's class, text and id name, and the class of [host]. */
    fun describeView(host: View, view: View): JSONObject = JSONObject()
        .put("class", view.javaClass.simpleName)
        .put("text", (view as? TextView)?.text?.toString().orEmpty())
        .put("id", if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(""))
        .put("host", host.javaClass.simpleName)
}

/** The view's path of class names from the root, or null when it is not attached to a parent. */
object ViewPathResolver {
    fun resolve(view: View, indexPath: String): String? {
        // A view without a parent has no path, and the result is null.
        if (view.parent == null) return null
        // Names run root first; the walk stops at the first parent that is not a View.
        val names = generateSequence(view) { it.parent as? View }.map { it.javaClass.simpleName }.toList().asReversed()
        // For example "FrameLayout/LinearLayout/Button#0.2".
        return names.joinToString("/") + "#" + indexPath
    }
}
