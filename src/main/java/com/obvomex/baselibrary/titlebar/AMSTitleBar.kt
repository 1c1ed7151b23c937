/*
 * Builds a toolbar as a frame: a background layer stretched behind a white bar that holds a left
 * icon button, a centre area with a title or a search field, and a row of right buttons. Setters
 * store the chosen buttons, the extra text and the cart badge in fields, and showRightButtons
 * rebuilds every right-side view from those fields on each change. Taps, search typing, search
 * submits and the clear button all go to one TitleBarListener, read at event time so it may be
 * replaced later. prepare returns the bar to no buttons, an empty title and the title centre.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.PathParser

/**
 * Toolbar of the app's screens: a left button, a title (or a search field) and right buttons,
 * reporting taps to [titleBarListener].
 */
open class AMSTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Kind of the left button. */
    enum class LeftButton { NONE, BACK, MENU, CLOSE }

    /** Kind of a right button; OTHER_TEXT shows the text set with [setOtherText]. */
    enum class RightButton { NONE, SEARCH, CART, WISH, LOGIN, PROFILE_ICON, OTHER_TEXT }

    /** What the centre of the bar shows. */
    enum class CenterType { TITLE, SEARCH }

    /** Receives the bar's taps and search input. */
    interface TitleBarListener {
        /**
         * Every method has an empty default, so an implementation overrides only the events it
         * needs.
         */
        fun onLeftButtonClick(leftButton: LeftButton) {}
        fun onRightButtonClick(rightButton: RightButton) {}
        fun onTitleClick() {}
        fun onSearchTextChanged(text: String) {}
        fun onSearchSubmit(query: String) {}
        fun onSearchClosed() {}
    }

    /**
     * Written only through setTitleBarListener and read through titleBarListener.
     */
    private var listener: TitleBarListener? = null

    val titleBarListener: TitleBarListener? get() = listener

    /**
     * Layer behind the bar, transparent by default. It takes the bar's size and never sets it:
     * measured as 0 unless its size is exact, so a wrap_content bar does not grow to its parent's
     * full height (the frame then stretches it over the bar).
     */
    val backgroundView: View = object : View(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(exactSize(widthMeasureSpec), exactSize(heightMeasureSpec))
        }

        private fun exactSize(spec: Int) =
            if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(spec) else 0
    }

    /**
     * Used for the title, the OTHER_TEXT button and the fill of every icon.
     */
    private val contentColor = Color.parseColor("#212121")
    private val bar = LinearLayout(context)
    private val leftView = ImageView(context)
    private val titleView = TextView(context)
    private val searchField = EditText(context)
    private val rightContainer = LinearLayout(context)
    /**
     * Read when the left button is tapped, so the reported kind is the one set last.
     */
    private var leftButton = LeftButton.NONE
    /**
     * Never holds NONE, because setRightButton filters it out.
     */
    private var rightButtons: List<RightButton> = emptyList()
    private var otherText = ""
    /**
     * A View visibility constant, applied to the cart badge when the right buttons are rebuilt.
     */
    private var badgeVisibility = View.GONE
    private var badgeCount = ""

    init {
        // Added first, so it is drawn under the bar.
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setBackgroundColor(Color.WHITE)
        // The bar is at least 56dp tall; taller content makes it grow.
        bar.minimumHeight = dp(56)
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        leftView.setPadding(dp(12), dp(12), dp(12), dp(12))
        leftView.setOnClickListener { titleBarListener?.onLeftButtonClick(leftButton) }
        // A 48dp square with 12dp padding leaves 24dp for the icon.
        bar.addView(leftView, LinearLayout.LayoutParams(dp(48), dp(48)))

        val center = FrameLayout(context)
        titleView.setTextColor(contentColor)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.maxLines = 1
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.setPadding(dp(8), 0, dp(8), 0)
        titleView.setOnClickListener { titleBarListener?.onTitleClick() }
        // The title and the search field share this frame and setCenterType shows only one, so
        // they take the same place.
        center.addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        searchField.maxLines = 1
        searchField.inputType = EditorInfo.TYPE_CLASS_TEXT
        searchField.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchField.hint = "Search"
        searchField.visibility = View.GONE
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit, including the clear button's setText(""), which therefore
                // reports an empty text before onSearchClosed.
                titleBarListener?.onSearchTextChanged(s?.toString() ?: "")
            }
        })
        searchField.setOnEditorActionListener { _, actionId, _ ->
            val submit = actionId == EditorInfo.IME_ACTION_SEARCH
            if (submit) titleBarListener?.onSearchSubmit(searchField.text.toString())
            // Returning true consumes only the search action; any other editor action keeps its
            // default handling.
            submit
        }
        center.addView(searchField, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        // Width 0 with weight 1 gives the centre all the width left between the left button and
        // the right buttons.
        bar.addView(center, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        rightContainer.gravity = Gravity.CENTER_VERTICAL
        bar.addView(rightContainer, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // Hides the left button until a caller picks one.
        setLeftButton(LeftButton.NONE)
    }

    fun setTitleBarListener(listener: TitleBarListener?) {
        this.listener = listener
    }

    fun setTitleBarHeading(heading: String) {
        titleView.text = heading
    }

    fun setTitleVisibility(visibility: Int) {
        titleView.visibility = visibility
    }

    fun setTitleBackgroundColor(color: Int) {
        bar.setBackgroundColor(color)
    }

    fun setLeftButton(button: LeftButton) {
        leftButton = button
        leftView.visibility = if (button == LeftButton.NONE) View.GONE else View.VISIBLE
        // ICONS has no entry for NONE, so that case clears the image.
        leftView.setImageDrawable(icon(ICONS[button.name]))
    }

    fun setRightButton(button: RightButton) {
        // NONE means no right button at all.
        setRightButton(if (button == RightButton.NONE) emptyList() else listOf(button))
    }

    fun setRightButton(buttons: List<RightButton>) {
        // Duplicates are kept, so the same button can appear twice.
        rightButtons = buttons.filter { it != RightButton.NONE }
        showRightButtons()
    }

    /** Text of the OTHER_TEXT right button, such as a points balance. */
    fun setOtherText(text: String) {
        otherText = text
        showRightButtons()
    }

    /** Shows or hides the count badge of the CART button. */
    fun setBadgeCount(visibility: Int, count: String) {
        // The values are kept even when CART is not shown, and they are used once a CART button is
        // added.
        badgeVisibility = visibility
        badgeCount = count
        showRightButtons()
    }

    /** Shows the title, or a search field whose input goes to the listener. */
    fun setCenterType(type: CenterType) {
        val search = type == CenterType.SEARCH
        titleView.visibility = if (search) View.GONE else View.VISIBLE
        // Visibilities change before showRightButtons, which adds the clear button only while the
        // search field is visible.
        searchField.visibility = if (search) View.VISIBLE else View.GONE
        if (search) searchField.requestFocus()
        showRightButtons()
    }

    /** Puts the bar back to its initial state: no buttons, empty title, no search field. */
    fun prepare() {
        // The listener, bar colour, title visibility, badge count and search text are left as they
        // were.
        titleView.text = ""
        otherText = ""
        badgeVisibility = View.GONE
        rightButtons = emptyList()
        setLeftButton(LeftButton.NONE)
        // This also rebuilds the right side; with the list emptied and the search field hidden,
        // the container ends up empty.
        setCenterType(CenterType.TITLE)
    }

    private fun showRightButtons() {
        // Every rebuild discards the old views and creates new ones, so a reference to an earlier
        // right-side view goes stale.
        rightContainer.removeAllViews()
        // In search mode the clear button comes first, before the requested buttons; it empties
        // the field and reports onSearchClosed.
        if (searchField.visibility == View.VISIBLE) {
            val clear = ImageView(context)
            clear.setPadding(dp(12), dp(12), dp(12), dp(12))
            clear.setImageDrawable(icon(ICONS["CLOSE"]))
            clear.setOnClickListener {
                searchField.setText("")
                titleBarListener?.onSearchClosed()
            }
            rightContainer.addView(clear, LinearLayout.LayoutParams(dp(48), dp(48)))
        }
        for (button in rightButtons) {
            // OTHER_TEXT is a text label showing otherText; every other kind is an icon looked up
            // in ICONS by its enum name.
            val view: View = if (button == RightButton.OTHER_TEXT) {
                TextView(context).apply {
                    text = otherText
                    setTextColor(contentColor)
                    setPadding(dp(8), 0, dp(12), 0)
                    gravity = Gravity.CENTER_VERTICAL
                }
            } else {
                FrameLayout(context).apply {
                    val image = ImageView(context)
                    image.setPadding(dp(12), dp(12), dp(12), dp(12))
                    image.setImageDrawable(icon(ICONS[button.name]))
                    addView(image, LayoutParams(dp(48), dp(48)))
                    // Only CART carries the badge, pinned to the top end of its icon frame.
                    if (button == RightButton.CART) addView(badge(), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
                }
            }
            // Each view reports the button kind it was built for.
            view.setOnClickListener { titleBarListener?.onRightButtonClick(button) }
            rightContainer.addView(view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        }
    }

    private fun badge() = TextView(context).apply {
        text = badgeCount
        // Built from the stored state at rebuild time, so a later setBadgeCount creates a new
        // badge rather than updating this one.
        visibility = badgeVisibility
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        gravity = Gravity.CENTER
        // A 16dp minimum width with 8dp corners keeps a short count inside a rounded red shape.
        minWidth = dp(16)
        setPadding(dp(4), 0, dp(4), 0)
        background = GradientDrawable().apply {
            setColor(Color.RED)
            cornerRadius = dp(8).toFloat()
        }
    }

    private fun icon(pathData: String?): Drawable? {
        // A null path, as for NONE, gives no drawable.
        pathData ?: return null
        // The path is parsed in 24 by 24 units and PathShape scales it to the drawable's bounds;
        // the intrinsic size is 24dp.
        return ShapeDrawable(PathShape(PathParser.createPathFromPathData(pathData), 24f, 24f)).apply {
            paint.color = contentColor
            intrinsicWidth = dp(24)
            intrinsicHeight = dp(24)
        }
    }

    /**
     * Truncates toward zero: 12dp at density 1.5 is exactly 18px, while at 2.625 it is 31.5 and
     * becomes 31px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /**
     * ICONS is looked up by enum name for both left and right buttons, and a name with no entry
     * yields no icon.
     */
    private companion object {
        /** 24x24 path data of the button icons, by enum name. */
        val ICONS = mapOf(
            "BACK" to "M20,11H7.83l5.59,-5.59L12,4l-8,8 8,8 1.41,-1.41L7.83,13H20v-2z",
            "MENU" to "M3,18h18v-2H3v2zM3,13h18v-2H3v2zM3,6v2h18V6H3z",
            "CLOSE" to "M19,6.41L17.59,5 12,10.59 6.41,5 5,6.41 10.59,12 5,17.59 6.41,19 12,13.41 17.59,19 19,17.59 13.41,12z",
            "SEARCH" to "M15.5,14h-0.79l-0.28,-0.27C15.41,12.59 16,11.11 16,9.5 16,5.91 13.09,3 9.5,3S3,5.91 3,9.5 5.91,16 9.5,16c1.61,0 3.09,-0.59 4.23,-1.57l0.27,0.28v0.79l5,4.99L20.49,19l-4.99,-5zM9.5,14C7.01,14 5,11.99 5,9.5S7.01,5 9.5,5 14,7.01 14,9.5 11.99,14 9.5,14z",
            "CART" to "M7,18c-1.1,0 -2,0.9 -2,2s0.9,2 2,2 2,-0.9 2,-2 -0.9,-2 -2,-2zM1,2v2h2l3.6,7.59 -1.35,2.45C5.09,14.32 5,14.65 5,15c0,1.1 0.9,2 2,2h12v-2H7.42c-0.14,0 -0.25,-0.11 -0.25,-0.25l0.9,-1.75h7.45c0.75,0 1.41,-0.41 1.75,-1.03L20.88,5.5 19.13,4.54 15.55,11H8.53L4.27,2H1zM17,18c-1.1,0 -2,0.9 -2,2s0.9,2 2,2 2,-0.9 2,-2 -0.9,-2 -2,-2z",
            "WISH" to "M12,21.35l-1.45,-1.32C5.4,15.36 2,12.28 2,8.5 2,5.42 4.42,3 7.5,3c1.74,0 3.41,0.81 4.5,2.09C13.09,3.81 14.76,3 16.5,3 19.58,3 22,5.42 22,8.5c0,3.78 -3.4,6.86 -8.55,11.54L12,21.35z",
            "LOGIN" to "M12,12c2.21,0 4,-1.79 4,-4s-1.79,-4 -4,-4 -4,1.79 -4,4 1.79,4 4,4zM12,14c-2.67,0 -8,1.34 -8,4v2h16v-2c0,-2.66 -5.33,-4 -8,-4z",
            "PROFILE_ICON" to "M12,2C6.48,2 2,6.48 2,12s4.48,10 10,10 10,-4.48 10,-10S17.52,2 12,2zM12,5c1.66,0 3,1.34 3,3s-1.34,3 -3,3 -3,-1.34 -3,-3 1.34,-3 3,-3zM12,19.2c-2.5,0 -4.71,-1.28 -6,-3.22 0.03,-1.99 4,-3.08 6,-3.08 1.99,0 5.97,1.09 6,3.08 -1.29,1.94 -3.5,3.22 -6,3.22z"
        )
    }
}
