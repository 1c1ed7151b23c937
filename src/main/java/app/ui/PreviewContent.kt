/*
 * Three composable lambdas, each rendering an empty Text, usable as blank slots.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

val emptyText: @Composable () -> Unit = {
    Text("")
}

val emptyLabel: @Composable () -> Unit = {
    Text("")
}

val emptyPlaceholder: @Composable () -> Unit = {
    Text("")
}
