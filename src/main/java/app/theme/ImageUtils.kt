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
import colors.ColorPalette
import colors.ColorUtils
import com.bumptech.glide.Glide

/**
 * Built with composed so each use site remembers its own transition. The five stops fade
 * transparent, 30%, opaque, 30%, transparent, using black in mode 1 and white otherwise.
 */
fun Modifier.shimmerModifier(): Modifier = composed {
    val shimmerColors = listOf(
        if (ThemeColors.themeMode == 1) ColorPalette(ColorPalette.withAlpha(ThemeColors.black, 0f))
        else ColorPalette(ColorPalette.withAlpha(ThemeColors.white, 0f)),
        if (ThemeColors.themeMode == 1) ColorPalette(
            ColorPalette.withAlpha(
                ThemeColors.black,
                0.3f
            )
        )
        else ColorPalette(ColorPalette.withAlpha(ThemeColors.white, 0.3f)),
        if (ThemeColors.themeMode == 1) ColorPalette(
            ColorPalette.withAlpha(
                ThemeColors.black,
                1f
            )
        )
        else ColorPalette(ColorPalette.withAlpha(ThemeColors.white, 1f)),
        if (ThemeColors.themeMode == 1) ColorPalette(
            ColorPalette.withAlpha(
                ThemeColors.black,
                0.3f
            )
        )
        else ColorPalette(ColorPalette.withAlpha(ThemeColors.white, 0.3f)),
        if (ThemeColors.themeMode == 1) ColorPalette(ColorPalette.withAlpha(ThemeColors.black, 0f))
        else ColorPalette(ColorPalette.withAlpha(ThemeColors.white, 0f)),
    )
    val transition = rememberInfiniteTransition(label = "")
    // Moves linearly from 0 to 1500 px every 1000 ms and restarts. Because the gradient starts 500
    // px behind its end, the band enters from beyond the left edge.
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
    // The gradient spans 500 px across and 270 px down, so the band sweeps diagonally.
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

    /**
     * LEGACY mode separates block elements with blank lines. htmlToText uses COMPACT mode (single
     * line breaks) and treats null as an empty string.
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
        // Any ratio that is malformed, has no colon or has a non-numeric part yields 1.
        return when (ratio) {
            "16:9" -> 16f / 9f
            "3:4" -> 3f / 4f
            "9:16" -> 9f / 16f
            "4:3" -> 4f / 3f
            "2:1" -> 2f / 1f
            else -> {
                try {
                    val parts = ratio.split(":")
                    parts[1].toFloat() / parts[0].toFloat()
                } catch (_: Exception) {
                    1f
                }
            }
        }
    }

    /**
     * For example, 16 dp at density 2.0 gives 32 px.
     */
    fun dpToPx(res: Resources, dp: Int): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            res.displayMetrics
        )

    /**
     * RoundedCornerShape(Int) takes a percentage. Unknown names fall back to the same 20% as
     * "rounded_corner".
     */
    fun shapeForName(name: String, topLeft: Float): Shape =
        when (name) {
            "sharp_corner",
            "square" -> RectangleShape

            "circle" -> HomeScreen.CircularShape(topLeft)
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
        // Any exception is printed and swallowed, leaving the view as it was.
        try {
            val shimmerBuilder = com.facebook.shimmer.a_2.c_2()
                .f(1800L)
                .d(0.7f)
                .g(0.6f)
                .e(0)

            shimmerBuilder.a.o =
                true
            // Keep the existing alpha byte and replace only the RGB part.
            shimmerBuilder.a.e =
                ColorUtils.toArgb(HomeScreen.surfaceColor) and 0x00FFFFFF or
                        (shimmerBuilder.a.e and 0xFF000000.toInt())
            shimmerBuilder.a.d = ColorUtils.toArgb(HomeScreen.backgroundColor)

            val shimmer = shimmerBuilder.a()
            val shimmerDrawable = fa.b_2().apply {
                b(shimmer)
            }

            // The rounded-corner transform is applied only for a positive radius; zero or a
            // negative value loads the image without it. The placeholder image serves for both the
            // loading and error states.
            if (cornerRadius > 0) {
                Glide.with(context)
                    .load(imageUrl)
                    .s(
                        p8.x_2(cornerRadius),
                        true
                    )

                    .m(shimmerDrawable)
                    .g(ThemeColors.placeholderImage)
                    .e(ThemeColors.placeholderImage)
                    .into(
                        destinationImageView,
                    )
            } else {
                Glide.with(context)
                    .load(imageUrl)
                    .m(shimmerDrawable)
                    .g(ThemeColors.placeholderImage)
                    .e(ThemeColors.placeholderImage)
                    .into(
                        destinationImageView,
                    )
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }
}
