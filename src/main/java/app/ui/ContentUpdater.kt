/*
 * A composable callable that draws the profile content through its ProfileFragment.
 */
package app.ui

import androidx.compose.runtime.Composable

class ContentUpdater(
    val owner: ProfileFragment,
    val changedFlags: Int
) {
    @Composable
    operator fun invoke() {
        owner.composeProfileContent()
    }
}
