package com.obvomex.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Language screen frame: a title bar above a ComposeView whose content the host sets, with the
 * colours (ARGB, as for Compose's Color(Long)) that content reads.
 */
class AMSLanguageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val amsTitleBar = AMSTitleBar(context)
    val amsComposeView = ComposeView(context)
    /**
     * ARGB with alpha in the top byte; 0xFF is opaque.
     */
    var textColor: Long = 0xFF1A1A1A
    var accentColor: Long = 0xFFB0B0B0
    /** Also paints the view's background. */
    var backgroundColor: Long = 0xFFF9F9F9
        set(value) {
            field = value
            // toInt keeps the low 32 bits, the ARGB int Android expects; 0xFFF9F9F9 becomes
            // -394759.
            setBackgroundColor(value.toInt())
        }

    init {
        orientation = VERTICAL
        addView(amsTitleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 gives the compose view all the height below the title bar.
        addView(amsComposeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // A property setter does not run for the initial value, so the default background is
        // painted here.
        setBackgroundColor(backgroundColor.toInt())
    }
}
