/*
 * Holds a view and the padding choice for view-based size resolution. Two instances are equal when
 * both view and flag match, and hashCode combines both.
 */
package size

import android.view.View

/** A simple [ViewSizeResolver] implementation. */
class ViewSizeResolverImpl<T : View>(
    override val view: T,
    private val subtractPadding: Boolean
) : ViewSizeResolver<T> {

    override fun shouldSubtractPadding() = subtractPadding

    override fun equals(other: Any?) = this === other || (other is ViewSizeResolverImpl<*> &&
        view == other.view &&
        subtractPadding == other.subtractPadding)

    override fun hashCode() = 31 * view.hashCode() + subtractPadding.hashCode()
}
