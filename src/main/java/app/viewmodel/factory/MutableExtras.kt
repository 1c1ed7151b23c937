package app.viewmodel.factory

/**
 * Copies every entry of the given extras, so it starts out holding the same keys as its source.
 * CreationExtras can only be extended inside the library, so this is the library's own class.
 */
typealias MutableExtras = androidx.lifecycle.viewmodel.MutableCreationExtras
