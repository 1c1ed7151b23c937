package app.viewmodel.factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui2.BaseRepository

/**
 * Builds the view model of a BaseFragment through the constructor its class declares: (repository),
 * (repository, application) or (), each argument matched by type.
 */
class BaseViewModelFactory(
    private val repository: BaseRepository,
    private val application: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val available = listOf(repository, application)
        for (constructor in modelClass.constructors) {
            // Each parameter gets the first of repository, application that fits. A type both fit
            // gets the repository, and a () constructor fits with no arguments.
            val args = constructor.parameterTypes.map { type -> available.firstOrNull { type.isInstance(it) } }
            if (args.all { it != null }) return modelClass.cast(constructor.newInstance(*args.toTypedArray()))!!
        }
        // Throws when no constructor has only parameters that the repository or application fit.
        throw IllegalArgumentException("No (repository, application) constructor in ${modelClass.name}")
    }
}
