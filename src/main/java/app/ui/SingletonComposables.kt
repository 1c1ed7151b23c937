/*
 * Holds shared composable lambdas, each created once and reused, so callers pass the same instance
 * instead of building a new lambda on every call. Thirteen of them draw a Text with an empty
 * string, and IconH and IconN2 draw the filled drop-down arrow with an empty content description.
 */
package app.ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable

internal object SingletonComposables {
    @JvmField
    val EmptyTextA2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextB2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextC2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextD2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextE2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextF2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextG2: @Composable () -> Unit = {
        Text(text = "")
    }

    /**
     * Differs from the Text entries only in what it draws; IconN2 below is identical.
     */
    @JvmField
    val IconH: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = ""
        )
    }

    /**
     * Each Text entry shows the same empty string, so any one of them can stand in for another.
     */
    @JvmField
    val EmptyTextI2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextJ2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextK2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextL2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val EmptyTextM2: @Composable () -> Unit = {
        Text(text = "")
    }

    @JvmField
    val IconN2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = ""
        )
    }

    @JvmField
    val EmptyTextO2: @Composable () -> Unit = {
        Text(text = "")
    }
}
