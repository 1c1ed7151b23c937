/*
 * A FrameLayout drawn as a dark rounded button with a bold white label that callers set through
 * setButtonText.
 */
package com.obvomex.baselibrary.button

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A full-width rounded button with a centred label. */
class AMSButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context)

    init {
        val density = resources.displayMetrics.density
        // Converts 48dp into pixels using the screen density.
        minimumHeight = (48 * density).toInt()
        isClickable = true
        isFocusable = true
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#212121"))
            // The 6dp corner radius is converted to pixels in the same way.
            cornerRadius = 6 * density
        }
        label.setTextColor(Color.WHITE)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Keeps the label's current typeface and only adds bold.
        label.setTypeface(label.typeface, Typeface.BOLD)
        label.gravity = Gravity.CENTER
        // The label spans the full width, so its own centre gravity centres the text horizontally,
        // while the layout gravity centres it vertically.
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setButtonText(text: String) {
        label.text = text
    }
}
