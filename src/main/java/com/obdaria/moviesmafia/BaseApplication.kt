package com.obdaria.moviesmafia

import android.content.Context
import android.content.SharedPreferences
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

/**
 * Opens the private preferences file once at startup so it can be read through prefs afterwards.
 */
class BaseApplication : MultiDexApplication() {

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
