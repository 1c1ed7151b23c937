/*
 * Holds one composable lambda that draws HomeScreen.DetailsScreen as header content.
 */
package app.pages

import androidx.compose.runtime.Composable
import app.ui.home.HomeScreen

object HeaderComposables {
    val headerContent: @Composable () -> Unit = {
        HomeScreen.DetailsScreen()
    }
}
