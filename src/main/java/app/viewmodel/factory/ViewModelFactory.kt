/*
 * Builds ViewModels from per-class initializers. create scans every initializer and keeps the
 * result from one whose modelClass equals the requested class exactly, so subclasses do not match.
 * If none matches, requireNotNull throws IllegalArgumentException.
 */
package app.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(vararg val initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        initializers.forEach { initializer ->
            if (initializer.modelClass == modelClass) {
                // With duplicate entries, every matching initializer runs and the last one wins.
                viewModel = initializer.initializer(extras) as? ViewModel
            }
        }
        requireNotNull(viewModel) { "No initializer set for given class ${modelClass.name}" }

        return viewModel as T
    }
}
