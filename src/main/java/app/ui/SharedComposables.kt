/*
 * Holds ready-made composable lambdas for slots that need placeholder content: most draw a Text
 * with empty text, and two draw the filled drop-down arrow icon. Because they are properties of an
 * object, each lambda is created once and shared by every caller.
 */
package app.ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable

object SharedComposables {
    /**
     * The eleven emptyTextLambda properties all render the same empty Text; picking one over
     * another changes only which object instance is passed.
     */
    val emptyTextLambda1: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda2: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda3: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda4: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda5: @Composable () -> Unit = {
        Text(text = "")
    }
    /**
     * Draws the drop-down arrow icon with an empty content description, so accessibility services
     * announce no label for it.
     */
    val styledEmptyTextLambda1: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = ""
        )
    }
    val emptyTextLambda6: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda7: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda8: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda9: @Composable () -> Unit = {
        Text(text = "")
    }
    val emptyTextLambda10: @Composable () -> Unit = {
        Text(text = "")
    }
    /**
     * Same drop-down arrow as styledEmptyTextLambda1, with the same empty content description.
     */
    val styledEmptyTextLambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowDropDown,
            contentDescription = ""
        )
    }
    val emptyTextLambda11: @Composable () -> Unit = {
        Text(text = "")
    }
}
