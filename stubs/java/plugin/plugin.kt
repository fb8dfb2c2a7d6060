// Stand-in for package plugin: where a plugin call's result goes.
package plugin

interface PluginResult {
    fun success(result: Any?)
    fun error(details: Any?, code: String, message: String?)
}
