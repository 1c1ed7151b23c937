package com.obdaria.moviesmafia

import android.content.Context
import android.content.SharedPreferences
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration

/**
 * Opens the private preferences file once at startup so it can be read through prefs afterwards.
 */
class BaseApplication : MultiDexApplication(), Configuration.Provider {

    // Mended: this build merges no library manifest, so WorkManager's start-up initializer never ran and
    // WorkManager.getInstance (the sign-in worker) threw; it now initializes on demand from here.
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    lateinit var prefs: SharedPreferences

    override fun onCreate() {
        super.onCreate()
        prefs =
            applicationContext.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)
        // Both reads discard their result, so they change nothing but the read itself.
        prefs.getString("AMS_CLIENT_ID", "")
        prefs.getString("AMS_CLIENT_SECRET", "")
        MultiDex.install(this)
    }

}
