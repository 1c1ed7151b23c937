/*
 * Three composable placeholders, each showing a single Text with an empty string.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

val placeholderOne = @Composable {
    Text(text = "")
}

val placeholderTwo = @Composable {
    Text(text = "")
}

val placeholderThree = @Composable {
    Text(text = "")
}
