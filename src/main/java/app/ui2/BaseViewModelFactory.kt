package app.ui2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a fragment's view model from its repository: view models take (repository) or
 * (repository, application), so the constructor whose parameters fit these is used.
 */
class BaseViewModelFactory(
    private val repository: BaseRepository,
    private val application: Application
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Constructors are tried in reflection order, and the first whose parameters all fit wins.
        // A no-argument constructor always fits.
        for (ctor in modelClass.constructors) {
            val args = ctor.parameterTypes.map { type ->
                when {
                    // The repository is checked first, so a parameter type accepting both gets the
                    // repository.
                    type.isInstance(repository) -> repository
                    type.isInstance(application) -> application
                    else -> null
                }
            }
            if (args.none { it == null }) return modelClass.cast(ctor.newInstance(*args.toTypedArray()))!!
        }
        // NewInstanceFactory needs a no-argument constructor and throws without one.
        return super.create(modelClass)
    }
}
