package runtime

import reflection.DeclarationContainer

/**
 * Combines declaration lookup with access to the target Class object.
 */
interface ClassProvider : DeclarationContainer {
    fun targetClass(): Class<*>
}
