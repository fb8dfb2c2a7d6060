// Stand-in for the view-model helper of package viewmodel: the view model of a class under a key.
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class SavedStateViewModelFactory(private val owner: ViewModelStoreOwner, private val factory: ViewModelProvider.Factory) {
    fun <T : ViewModel> get(type: Class<T>, key: String): T = ViewModelProvider(owner, factory)[key, type]
}
