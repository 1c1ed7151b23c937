/*
 * Extends Kotlin's KDeclarationContainer with a method returning a Java Class object.
 */
package runtime

import kotlin.reflect.KDeclarationContainer

interface ClassProvider : KDeclarationContainer {
    fun targetClass(): Class<*>
}
