package logging

import android.util.Log

/** Writes tagged lines to the Android log. */
object Logger {
    /**
     * Lets Java callers write Logger.log without INSTANCE.
     */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
