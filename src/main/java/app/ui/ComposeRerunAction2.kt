/*
 * Composable callback that renders the owner's Content each time it runs.
 */
package app.ui

import androidx.compose.runtime.Composable

class ComposeRerunAction2(private val owner: EditProfileFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke(){
        owner.Content()
    }
}
