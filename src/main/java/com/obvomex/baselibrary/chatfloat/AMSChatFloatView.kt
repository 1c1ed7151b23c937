package com.obvomex.baselibrary.chatfloat

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import app.chat.floating.ImageButtonContent
import app.chat.floating.ItemState
import app.theme.ColorUtils
import app.theme.brush
import kotlin.jvm.internal.Ref

/**
 * The floating chat button: a round icon loaded from [ItemState.title] on the background of
 * [ItemState.color]; single-colour ("black") icons ([ItemState.enabled]) are tinted with
 * [ItemState.icon].
 */
class AMSChatFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val composeView = ComposeView(context)

    init {
        isClickable = true
        // Starts hidden; HomeActivity shows it only when the support settings ask for the floating icon.
        visibility = GONE
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setChatValue(item: ItemState) {
        // ImageButtonContent takes its background and tint as Ref holders, so each is wrapped
        // here.
        val background = Ref.ObjectRef<Brush?>().apply { element = item.color?.brush }
        val tint = Ref.ObjectRef<ColorFilter?>().apply {
            // Only single-colour icons with an icon colour are tinted. Otherwise the loaded image
            // keeps its own colours.
            element = if (item.enabled && item.icon != null) ColorFilter.tint(Color(ColorUtils.getStopColor(item.icon))) else null
        }
        val content = ImageButtonContent(background, item, tint)
        // Each call replaces the shown content with the new item.
        composeView.setContent { content() }
    }
}
