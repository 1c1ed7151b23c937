/*
 * Wraps a single ComposeView inside a FrameLayout so that Compose content or a colour fill can be
 * placed where a classic View is expected.
 */
package com.obvomex.baselibrary.composeview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.theme.brush
import com.obvomex.baselibrary.model.ChatColorConfig

/** A view showing Compose content given with [setComposeContent]. */
class AmsComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val composeView = ComposeView(context)

    init {
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setComposeContent(content: @Composable () -> Unit) {
        // Each call replaces whatever content was set before.
        composeView.setContent(content)
    }

    /** Fills the view with the colour or gradient of [colors]. */
    fun setChatColors(colors: ChatColorConfig) {
        // Gives the inner view the frame's full height, so the fillMaxSize box has the whole area
        // to paint instead of a height-wrapped strip.
        composeView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        setComposeContent { Box(Modifier.fillMaxSize().background(colors.brush)) }
    }
}
