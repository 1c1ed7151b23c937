/*
 * Provides loading and display helpers for the theme layer: a Compose shimmer background and Coil
 * image loading into ImageViews with a Facebook Shimmer placeholder. It also converts HTML to
 * text, parses aspect ratios, converts dp to pixels and picks shapes by name. Colours come from
 * ThemeColors.themeMode and HomeScreen colours, which are read when each call runs.
 */
package app.theme

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import app.ui.home.HomeScreen
import androidx.compose.ui.graphics.toArgb
import coil.imageLoader
import coil.load
import coil.transform.RoundedCornersTransformation
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

fun Modifier.shimmerModifier(): Modifier = composed {
    // Five stops fade from transparent to 30% to opaque and back, in black when themeMode is 1 and
    // in white otherwise, so the bright band sits in the middle of the gradient.
    val shimmerColors = listOf(
        if (ThemeColors.themeMode == 1) ThemeColors.black.copy(alpha = 0f)
        else ThemeColors.white.copy(alpha = 0f),
        if (ThemeColors.themeMode == 1) ThemeColors.black.copy(alpha = 0.3f)
        else ThemeColors.white.copy(alpha = 0.3f),
        if (ThemeColors.themeMode == 1) ThemeColors.black.copy(alpha = 1f)
        else ThemeColors.white.copy(alpha = 1f),
        if (ThemeColors.themeMode == 1) ThemeColors.black.copy(alpha = 0.3f)
        else ThemeColors.white.copy(alpha = 0.3f),
        if (ThemeColors.themeMode == 1) ThemeColors.black.copy(alpha = 0f)
        else ThemeColors.white.copy(alpha = 0f),
    )
    // Inside composed, each modified element remembers its own transition, so separate shimmers do
    // not share one animation.
    val transition = rememberInfiniteTransition(label = "")
    // Moves linearly from 0 to 1500 every second and then restarts, which carries the 500-wide
    // band fully across before it starts again.
    val translateAnim = transition.animateFloat(
        initialValue = 0f,
        targetValue = (1000 + 500).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "Shimmer loading animation"
    )
    // The gradient runs from (value - 500, 0) to (value, 270); at 500 ms the value is 750, so it
    // spans (250, 0) to (750, 270), a diagonal band moving right.
    this.background(
        brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(
                x = translateAnim.value -
                        500,
                y = 0.0f,
            ),

            end = Offset(
                x = translateAnim.value,
                y = 270f
            )
        )
    )
}

object ImageUtils {
    enum class Position {
        TOP,
        CENTER,
        BOTTOM,
        DOWN
    }

    enum class Alignment {
        START,
        CENTER
    }

    val defaultGravity: Int = 0

    fun shimmerModifier(modifier: Modifier): Modifier = modifier.shimmerModifier()

    /**
     * LEGACY mode separates block elements with a blank line, while htmlToText uses COMPACT with
     * single line breaks and turns null into empty text.
     */
    fun stripHtml(html: String): String =
        android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY)
            .toString()

    fun htmlToText(
        html: String?
    ): String {
        return android.text.Html.fromHtml(
            html ?: "",
            android.text.Html.FROM_HTML_MODE_COMPACT,
        ).toString()
    }

    fun parseAspectRatio(
        ratio: String
    ): Float {
        // Unlisted ratios are split on ':' and the first two parts divided, so "21:9" gives about
        // 2.33 and "3:2:1" gives 1.5. Text without a second number throws and falls back to 1.
        // "5:0" divides floats and gives Infinity rather than an exception.
        return when (ratio) {
            "16:9" -> 16f / 9f
            "3:4" -> 3f / 4f
            "9:16" -> 9f / 16f
            "4:3" -> 4f / 3f
            "2:1" -> 2f / 1f
            else -> {
                try {
                    val parts = ratio.split(":")
                    parts[0].toFloat() / parts[1].toFloat()
                } catch (_: Exception) {
                    1f
                }
            }
        }
    }

    /**
     * DIP conversion multiplies by display density, so 8 dp at density 2.75 becomes 22 px.
     */
    fun dpToPx(res: Resources, dp: Int): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            res.displayMetrics
        )

    /**
     * RoundedCornerShape with an Int takes a percentage of the shorter side; topLeft is used only
     * for "circle", and unknown names get 20%.
     */
    fun shapeForName(name: String, topLeft: Float): Shape =
        when (name) {
            "sharp_corner",
            "square" -> RectangleShape

            "circle" -> HomeScreen.CircleShape(topLeft)
            "soft_corner" -> RoundedCornerShape(10)
            "rounded_corner" -> RoundedCornerShape(20)
            else -> RoundedCornerShape(20)
        }

    fun loadImageWithShimmer(
        context: Context,
        imageUrl: String,
        destinationImageView: ImageView,
        cornerRadius: Int,
    ) {
        try {
            val shimmerBuilder = Shimmer.ColorHighlightBuilder()
                .setDuration(1800L)
                .setBaseAlpha(0.7f)
                .setHighlightAlpha(0.6f)
                .setDirection(Shimmer.Direction.LEFT_TO_RIGHT)

            shimmerBuilder.setAutoStart(true)
            // Keep the existing alpha byte and replace only the RGB part.
            shimmerBuilder.setBaseColor(HomeScreen.surfaceColor.toArgb())
            shimmerBuilder.setHighlightColor(HomeScreen.backgroundColor.toArgb())

            val shimmer = shimmerBuilder.build()
            val shimmerDrawable = ShimmerDrawable().apply {
                setShimmer(shimmer)
            }

            // load enqueues the request asynchronously, so a failed download shows the error
            // drawable instead of reaching the catch. The shimmer shows while loading, and
            // placeholderImage covers both null data and errors. A positive radius is applied in
            // pixels.
            if (cornerRadius > 0) {
                destinationImageView.load(imageUrl, context.imageLoader) {
                    transformations(
                        RoundedCornersTransformation(cornerRadius.toFloat())
                    )

                    placeholder(shimmerDrawable)
                    fallback(ThemeColors.placeholderImage)
                    error(ThemeColors.placeholderImage)
                }
            } else {
                destinationImageView.load(imageUrl, context.imageLoader) {
                    placeholder(shimmerDrawable)
                    fallback(ThemeColors.placeholderImage)
                    error(ThemeColors.placeholderImage)
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
}
