// Stand-in for two shortened names of the lifecycle library: the saved-state-handles view model, and the
// factory that makes it.
package androidx.lifecycle

/** Holds the saved-state handles of an owner, by key. */
class T_2 : ViewModel() {
    val handles = HashMap<String, SavedStateHandle>()
}

/** Makes [T_2] (kind 0). */
class P_2(@JvmField val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = T_2() as T
}
