/*
 * Composable callback that renders the owner's PasswordFormContent each time it is invoked.
 */
package app.ui

import androidx.compose.runtime.Composable

class ComposeRerunAction(private val owner: PasswordFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke(){
        owner.PasswordFormContent()
    }
}
