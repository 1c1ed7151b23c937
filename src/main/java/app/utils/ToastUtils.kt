/*
 * Builds Android toasts from a possibly null message, which becomes empty text, with a short
 * duration unless one is passed. Every named variant delegates to makeToast, so each returns a
 * Toast that the caller must show. Fragment.showToast instead shows its toast at once, using the
 * fragment's context.
 */
package app.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Builds toasts; callers call show(). The variants differ only in name. */
object ToastUtils {
    /**
     * JvmOverloads gives Java callers overloads with and without duration; a null message is
     * replaced by an empty string.
     */
    @JvmStatic @JvmOverloads
    fun makeToast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message.orEmpty(), duration)

    @JvmStatic @JvmOverloads
    fun makeText(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun create(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun success(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun successToast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)

    /**
     * Despite its name it builds the same plain toast as success; no styling differs.
     */
    @JvmStatic @JvmOverloads
    fun error(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun errorToast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun makeErrorToast(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)

    @JvmStatic @JvmOverloads
    fun makeErrorText(context: Context, message: String?, duration: Int = Toast.LENGTH_SHORT) = makeToast(context, message, duration)
}

/** Shows a short toast from a fragment. */
fun Fragment.showToast(message: String) {
    // requireContext throws if the fragment is not attached, so call this only while the fragment
    // is attached.
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}
