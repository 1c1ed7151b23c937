/*
 * Holds two identical composable lambdas, each drawing a Text with an empty string.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object EmptyTextComposables {
    val emptyTextLambda: @Composable () -> Unit = {
        Text("")
    }

    val emptyTextLambdaAlt: @Composable () -> Unit = {
        Text("")
    }
}
