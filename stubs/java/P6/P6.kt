// Stand-in for the Firebase core plugin's messages of package P6.
package P6

object d_2 {
    /** The replies already made, by app name. */
    @JvmField val c = HashMap<String, n_2>()

    /** The options as the reply carries them. */
    @JvmStatic fun a(options: Map<String, String>): Map<String, Any?> = HashMap<String, Any?>(options)
}

/** The reply for one app: [a] name, [b] options, [c] data collection, [d] plugin constants. */
class n_2 {
    @JvmField var a: String? = null
    @JvmField var b: Map<String, Any?>? = null
    @JvmField var c: Boolean? = null
    @JvmField var d: Map<String, Any?>? = null
}
