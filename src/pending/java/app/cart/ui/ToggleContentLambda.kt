/*
 * Composes HomeScreen.ToggleRow for the captured enabled flag. The group is skipped when the
 * changed bits masked with 0xb equal 2 and the composer is skipping.
 */
package app.cart.ui

import androidx.compose.runtime.Composer
import app.ui.home.HomeScreen

class ToggleContentLambda(
    val enabled: Boolean
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            HomeScreen.ToggleRow(enabled, composer, 64)
        }
    }
}
