// Stand-in for package codeless: whether codeless logging has been started.
package codeless

class CodelessLogger private constructor() {
    companion object {
        @JvmField val instance = CodelessLogger()
        @JvmStatic @Volatile var started = false
    }
}
