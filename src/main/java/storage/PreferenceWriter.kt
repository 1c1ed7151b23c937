package storage

import android.content.Context

/** Writes one string into the named preferences file; a null context writes nothing. */
object PreferenceWriter {
    @JvmStatic
    fun save(context: Context?, file: String, mode: Int, key: String, value: String?) {
        // A null value removes the key, as putString does; apply writes in the background.
        context?.getSharedPreferences(file, mode)?.edit()?.putString(key, value)?.apply()
    }
}
