/*
 * Gives each subclass activity a network watch that lasts from onStart to onStop: onStart builds a
 * fresh NetworkStatusCallback with this activity as its listener and registers it with a default
 * NetworkRequest, and onStop unregisters that instance. Network events arrive through the Listener
 * methods and are passed on to the abstract onNetworkReady and onConnectionReady hooks. Each
 * lifecycle step is logged through AppUtils.error, and activity results go to an optional Facebook
 * callback manager.
 */
package com.obdaria.moviesmafia.base

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Bundle
import android.os.PersistableBundle
import ads.NetworkStatusCallback
import androidx.appcompat.app.AppCompatActivity
import app.lib.kotlin.AppUtils
import social.SocialLoginListener

abstract class BaseActivity : AppCompatActivity(),NetworkStatusCallback.Listener {

    lateinit var connectivityManager: ConnectivityManager
    lateinit var networkMonitor: NetworkStatusCallback

    abstract fun onNetworkReady()
    abstract fun onConnectionReady()
    var activityResultHandler: com.facebook.internal.CallbackManagerImpl? = null
    var fragmentHelper: com.facebook.login.LoginManager? = null
    var eventBus: SocialLoginListener? = null
    override fun onStart() {
        super.onStart()
        AppUtils.error(javaClass.name, "STARTED")
        connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new callback is made on every start, and onStop unregisters whichever instance this
        // field holds at that moment.
        networkMonitor = NetworkStatusCallback(this)
        val request = NetworkRequest.Builder()
            .build()
        connectivityManager.registerNetworkCallback(request, networkMonitor)
    }

    override
    fun onNetworkAvailable() {
        onNetworkReady()
    }

    override
    fun onNetworkLost() {
        // Loss of the network reaches subclasses through onConnectionReady.
        onConnectionReady()
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        AppUtils.error(javaClass.name, "CREATED")
    }

    override fun onResume() {
        super.onResume()
        AppUtils.error(javaClass.name, "RESUMED")
    }

    override fun onPause() {
        super.onPause()
        AppUtils.error(javaClass.name, "PAUSED")
    }

    override fun onStop() {
        super.onStop()
        AppUtils.error(javaClass.name, "STOPPED")
        connectivityManager.unregisterNetworkCallback(networkMonitor)
    }


    override fun onDestroy() {
        super.onDestroy()
        AppUtils.error(javaClass.name, "DESTROYED")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppUtils.error(javaClass.name, "Inside Activuty Result home")
        // Stays null until a subclass sets it, and then the result only reaches super.
        activityResultHandler?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
