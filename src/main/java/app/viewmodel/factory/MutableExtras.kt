package app.viewmodel.factory

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Copies every entry of the given extras, so it starts out holding the same keys as its source.
 */
class MutableExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        this.map.putAll(initialExtras.map)
    }
}
