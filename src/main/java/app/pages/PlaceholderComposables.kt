/*
 * Holds two reusable composable lambdas: one draws nothing, and one shows HomeScreen.ActionBar(1).
 */
package app.pages

import androidx.compose.runtime.Composable
import app.ui.home.HomeScreen

object PlaceholderComposables {
    val emptyContent: @Composable () -> Unit = {}
    val actionContent: @Composable () -> Unit = { HomeScreen.ActionBar(1) }
}
