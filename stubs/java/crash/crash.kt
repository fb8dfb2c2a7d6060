// Stand-in for package crash: the crash shield is the same guard as guard.ReflectionGuard.
package crash

import guard.ReflectionGuard

object CrashShield {
    fun isCrashing(target: Any): Boolean = ReflectionGuard.isBlocked(target)
    fun handle(t: Throwable, target: Any) = ReflectionGuard.handleThrowable(t, target)
}
