/*
 * Stateless helpers for the screens: flag and number parsing, HTML-to-text through ImageUtils,
 * visibility and strike-through on views, toasts, keyboard hiding, Coil image loading, and
 * conversion of both app-data colour models into the base library's colour config. Several helpers
 * exist under more than one name. Most top-level functions and extensions below delegate to the
 * object or to ImageUtils, so a change in one member reaches its aliases.
 */
package app.lib.kotlin

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.network.ApiInterface
import app.network.NetworkUtils
import app.theme.ImageUtils
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import com.obdaria.moviesmafia.network.models.asyncDashboard.AppData
import com.obdaria.moviesmafia.network.models.defaultData.App_data
import com.obvomex.baselibrary.model.ChatColorConfig
import com.obvomex.baselibrary.model.ChatColorItem
import kotlin.reflect.KClass

/** Small view, text and flag helpers shared by the screens. */
object ViewUtils {
    private const val TAG = "ViewUtils"

    /**
     * A static field, so Java code can write ViewUtils.instance as well as ViewUtils.INSTANCE.
     */
    @JvmField val instance: ViewUtils = this

    /** Settings flags come as 1/0 numbers, "1"/"0" strings or booleans; only 1/"1"/true is on. */
    fun isEnabled(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() == 1
        is String -> value == "1" || value.equals("true", ignoreCase = true)
        else -> false
    }

    /**
     * Only exactly 1 is true; null, 0 and 2 are false, and unlike isEnabled no strings or booleans
     * are accepted.
     */
    fun intToBoolean(value: Int?): Boolean = value == 1

    /**
     * Same cases as isEnabled. A Number is truncated first, so 1.9 counts as on, while "yes" and
     * null are off.
     */
    fun toBoolean(value: Any?): Boolean = isEnabled(value)

    fun hasItems(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    fun isNonEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    /** A price string as a number; blank or unreadable text counts as 0. */
    fun parseAmount(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0

    fun parseRating(value: String?): Float = value?.toFloatOrNull() ?: 0f

    /** [value] with exactly [places] decimals and '.' as separator, e.g. (2, "5.1") gives "5.10". */
    fun formatDecimals(places: Int, value: String, decimalSeparator: String): String =
        String.format(java.util.Locale.US, "%.${places}f", parseAmount(value))

    /**
     * Runs the symbol through the same ImageUtils conversion as the five text helpers below.
     */
    fun formatCurrencySymbol(symbol: String?): String = ImageUtils.htmlToText(symbol)

    /**
     * These five names share one implementation, so they return the same text for the same input.
     */
    fun htmlToText(html: String?): String = ImageUtils.htmlToText(html)
    fun fromHtml(html: String?): String = ImageUtils.htmlToText(html)
    fun decodeHtml(html: String?): String = ImageUtils.htmlToText(html)
    fun formatTitle(html: String?): String = ImageUtils.htmlToText(html)
    fun formatText(html: String?): String = ImageUtils.htmlToText(html)

    fun loadImage(imageView: ImageView, url: String?) {
        imageView.load(url)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    fun setVisibleIf(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows [text] struck through, as an old price. */
    fun setOldPriceText(textView: TextView, text: String) {
        textView.text = text
        // The flag is OR-ed into the existing paint flags, and nothing in these helpers clears it
        // again.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so call this
     * only while it is attached.
     */
    fun showMessage(fragment: Fragment, message: String) = showMessage(fragment, fragment.requireContext(), message)

    fun showMessage(fragment: Fragment, context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the toast at once, unlike the Context overload below, which returns the toast unshown.
     */
    fun showToast(fragment: Fragment, message: String) = showMessage(fragment, message)

    /** Builds the toast; the caller shows it. */
    fun showToast(context: Context, message: String): Toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        // Returns quietly when the fragment has no view, since there is then no window token to
        // hide the keyboard from.
        val view = fragment.view ?: return
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Loads the image at [url] as the background of the fragment's root view. */
    fun applyBackgroundUrl(fragment: Fragment, url: String) {
        // A detached fragment has no context, so nothing is requested.
        val context = fragment.context ?: return
        // The target reads fragment.view when the image arrives, so a view destroyed in the
        // meantime is skipped by the null-safe call.
        val request = ImageRequest.Builder(context)
            .data(url)
            .target { drawable -> fragment.view?.background = drawable }
            .build()
        context.imageLoader.enqueue(request)
    }

    fun buildApi(api: Class<ApiInterface>): ApiInterface = NetworkUtils.createDefaultApi()

    /**
     * A wrapper over fragment-ktx createViewModelLazy. The view model is fetched or created in the
     * produced store on the first access of the Lazy.
     */
    fun <VM : ViewModel> createViewModelLazy(
        fragment: Fragment,
        viewModelClass: KClass<VM>,
        storeProducer: () -> ViewModelStore,
        extrasProducer: () -> CreationExtras,
        factoryProducer: (() -> ViewModelProvider.Factory)?
    ): Lazy<VM> = fragment.createViewModelLazy(viewModelClass, storeProducer, extrasProducer, factoryProducer)

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun warn(message: String, error: Throwable?) {
        Log.w(TAG, message, error)
    }
}

fun htmlToText(html: String?): String = ImageUtils.htmlToText(html)

/**
 * The JVM name keeps this extension apart from the top-level htmlToText(String?), which would
 * otherwise compile to the same static signature.
 */
@JvmName("htmlToTextExt")
fun String?.htmlToText(): String = ImageUtils.htmlToText(this)

fun sanitizeText(html: String?): String = ImageUtils.htmlToText(html)

/**
 * Unlike htmlToText, this keeps styling as a Spanned from the platform parser. Null becomes empty
 * text, and compact mode separates blocks with single line breaks.
 */
fun parseHtml(html: String?): CharSequence = Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_COMPACT)

fun loadImage(imageView: ImageView, url: String?) = ViewUtils.loadImage(imageView, url)

/**
 * Same JVM-name reason: the extension would otherwise compile to the signature of
 * loadImage(ImageView, String?) above.
 */
@JvmName("loadImageExt")
fun ImageView.loadImage(url: String?) = ViewUtils.loadImage(this, url)

fun setVisibleIf(view: View, visible: Boolean) = ViewUtils.setVisibleIf(view, visible)

fun View.setVisible(visible: Boolean) = ViewUtils.setVisibleIf(this, visible)

fun TextView.setStrikeText(text: String) = ViewUtils.setOldPriceText(this, text)

fun showMessage(fragment: Fragment, message: String) = ViewUtils.showMessage(fragment, message)

fun toRating(value: String?): Float = ViewUtils.parseRating(value)

/** [value] read as a number and printed with [pattern], e.g. ("4.25", "%.1f") gives "4.3"; unreadable text gives "0.0"-style. */
fun formatDecimal(value: String?, pattern: String): String = String.format(java.util.Locale.US, pattern, ViewUtils.parseAmount(value))

/**
 * An alias of formatDecimal, so pattern is a format string; for example, ("12", "%.2f") gives
 * "12.00".
 */
fun formatNumber(value: String?, pattern: String): String = formatDecimal(value, pattern)

fun isNotEmptyList(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

/** A 1/0 settings flag read as a boolean. */
fun Int?.isTrue(): Boolean = this == 1

/** A dashboard colour (stops with hex and alpha) as the base library's colour config; one stop is solid (1). */
fun AppData.toChatColorConfig(): ChatColorConfig = ChatColorConfig(
    colors = colors.map { ChatColorItem(it.hex, it.alpha) },
    angle = angle.toFloat(),
    type = if (colors.size > 1) 2 else 1
)

/** A theme colour from the default data as the base library's colour config. */
fun App_data.toChatColorConfig(): ChatColorConfig = ChatColorConfig(
    colors = colors.orEmpty().map { ChatColorItem(it.hex, it.alpha) },
    angle = angle,
    type = if ((colors?.size ?: 0) > 1) 2 else 1
)
