/*
 * Wraps SharedPreferences for single values. getString reads any file and mode the caller names
 * and falls back to the default. Every write and removal goes to the one private file and is
 * committed asynchronously with apply().
 */
package app.prefs

import android.content.Context

/** Reads and writes single values in the app's "CMS_SHARED_PREFERENCES" file. */
object PreferenceUtils {
    private const val PREFS = "CMS_SHARED_PREFERENCES"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A null context, or a key missing from that file, returns default.
     */
    @JvmStatic
    fun getString(context: Context?, file: String, mode: Int, key: String, default: String): String =
        context?.getSharedPreferences(file, mode)?.getString(key, default) ?: default

    @JvmStatic
    fun saveString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    /**
     * setString and saveValue are aliases of saveString; setBoolean and saveBoolean alias
     * putBoolean.
     */
    @JvmStatic
    fun setString(context: Context, key: String, value: String?) = saveString(context, key, value)

    @JvmStatic
    fun saveValue(context: Context, key: String, value: String?) = saveString(context, key, value)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun setBoolean(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    @JvmStatic
    fun saveBoolean(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    @JvmStatic
    fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()
}
