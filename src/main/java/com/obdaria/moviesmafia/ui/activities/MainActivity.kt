/*
 * Launcher activity that applies the selected backend environment, sets up Sentry and shows the
 * splash screen. onCreate takes credentials and an environment name from launch extras when they
 * are present, and otherwise falls back to config.environment. setEnvironment writes the matching
 * URLs and realtime key into Constants and config. It then initialises Sentry, installs the splash
 * screen on API 31+, inflates the layout, applies edge-to-edge insets and adds SplashFragment.
 * onConnectionReady swaps the container to StartupFragment, and onNetworkReady calls the drawer
 * controller when one is set.
 */
package com.obdaria.moviesmafia.ui.activities

import ads.ShopUtils
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.commit
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.base.BaseActivity
import constants.Constants
import drawer.DrawerBinding
import app.ui.SplashFragment
import app.ui.StartupFragment
import io.sentry.Sentry
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import app.misc.ModeDispatcher
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import app.startup2.WindowInsetsListenerScreenShot

class MainActivity : BaseActivity() {



    companion object {

        /** Read (unused) by the Sentry scope callbacks in app.misc. */
        const val DEFAULT_FLAG = 0

        /**
         * Points the API endpoints and the realtime key at the given environment.
         **/
        fun setEnvironment(Environment: String) {
            // Matching is exact, so any other name, including an empty one, leaves every URL and
            // key unchanged. "dev", "test" and "stage" share the development realtime key; only
            // "live" uses the live key.
            when (Environment) {
                "dev" -> {
                    Constants.wordpressUrl = "https://dev.wordpress.api.builder.example"
                    Constants.wordpressV2Url = "https://dev.v2.wordpress.api.builder.example"
                    Constants.wordpressApiUrl = "https://dev.wordpress.api.builder.example"
                    Constants.wordpressV2ApiUrl = "https://dev.v2.wordpress.api.builder.example/"
                    Constants.adminApiUrl = "https://dev.admin.builder.example/api/"
                    config.baseUrl = "https://dev.console.builder.example/"
                    config.pusherKey = "PUSHER_DEV_KEY"
                }
                "live" -> {
                    Constants.wordpressUrl = "https://wordpress.api.builder.example"
                    Constants.wordpressV2Url = "https://v2.wordpress.api.builder.example"
                    Constants.wordpressApiUrl = "https://wordpress.api.builder.example"
                    Constants.wordpressV2ApiUrl = "https://v2.wordpress.api.builder.example/"
                    Constants.adminApiUrl = "https://admin.builder.example/api/"
                    config.baseUrl = "https://console.builder.example/"
                    config.pusherKey = "PUSHER_LIVE_KEY"

                }
                "test" -> {
                    Constants.wordpressUrl = "https://test.wordpress.api.builder.example"
                    Constants.wordpressV2Url = "https://test.v2.wordpress.api.builder.example"
                    Constants.wordpressApiUrl = "https://test.wordpress.api.builder.example"
                    Constants.wordpressV2ApiUrl = "https://test.v2.wordpress.api.builder.example/"
                    Constants.adminApiUrl = "https://test.admin.builder.example/api/"
                    config.baseUrl = "https://test.console.builder.example/"
                    config.pusherKey = "PUSHER_DEV_KEY"
                }
                "stage" -> {
                    Constants.wordpressUrl = "https://stage.wordpress.api.builder.example"
                    Constants.wordpressV2Url = "https://stage.v2.wordpress.api.builder.example"
                    Constants.wordpressApiUrl = "https://stage.wordpress.api.builder.example"
                    Constants.wordpressV2ApiUrl = "https://stage.v2.wordpress.api.builder.example/"
                    Constants.adminApiUrl = "https://stage.admin.builder.example/api/"
                    config.baseUrl = "https://stage.console.builder.example/"
                    config.pusherKey = "PUSHER_DEV_KEY"
                }
            }
        }
    }

    /**
     * Nothing in this class assigns it, and onNetworkReady does nothing while it is null.
     */
    var controller: DrawerBinding? = null

    override fun onConnectionReady() {
        // A commit after the state is saved throws, so a late callback skips the switch to
        // StartupFragment instead.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                replace(R.id.container, StartupFragment())
            }
        }
    }

    override fun onNetworkReady() {
        if (controller != null) {
            // runOnUiThread runs the drawer call on the main thread, immediately if already there.
            runOnUiThread { controller!!.handleHandleRemoveDefault {} }
        }
    }

    lateinit var mImagesGroup: Group
    lateinit var clParent: ConstraintLayout

    /**
     * Called from onCreate and again from onResume. The flags are OR-ed in and the insets listener
     * replaces the previous one, so repeating the call keeps the same result. clParent must
     * already be assigned.
     */
    fun setupWindowInsets() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val rootView = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rootView)
        val insetsListener = WindowInsetsListenerScreenShot()
        ViewCompat.setOnApplyWindowInsetsListener(clParent, insetsListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            if (intent != null) {
                if (intent.extras != null) {
                    // Launch credentials are used only when AmsClientID and AmsClientSecret are
                    // both non-empty. In that case they are saved, AMSEnvironment replaces
                    // config.environment, environmentOverridden is set and the endpoints are
                    // switched. If either is empty, nothing changes and setEnvironment is not
                    // called.
                    if (intent.extras!!.containsKey("AmsClientID")) {
                        val amsClientId: String? = intent.getStringExtra("AmsClientID")
                        val amsClientSecret: String? = intent.getStringExtra("AmsClientSecret")
                        // If the AMSEnvironment extra is absent, the !! throws and the empty catch
                        // below ignores it, so onCreate continues with the config values already
                        // held.
                        val environment: String = intent.getStringExtra("AMSEnvironment")!!
                        val amsClientIdFlag = !amsClientId.isNullOrEmpty()
                        val amsClientSecretFlag = !amsClientSecret.isNullOrEmpty()
                        if (amsClientSecretFlag && amsClientIdFlag) {
                            ShopUtils.saveCredentials(
                                this, amsClientId?: "",
                                amsClientSecret?: "",
                                ""
                            )
                            config.environment = environment
                            config.environmentOverridden = true
                            setEnvironment(environment)
                        }
                    } else {
                        setEnvironment(config.environment)
                    }
                } else {
                    setEnvironment(config.environment)
                }
            }
        }catch (error : Exception){ }
        // configure logging
        var sentryEnv = config.environment
        // Only "live" is renamed, to "production". The other three names and any unknown value
        // pass through unchanged, e.g. "stage" stays "stage".
        sentryEnv = when (config.environment) {
            "dev" -> "dev"
            "stage" -> "stage"
            "test" -> "test"
            "live" -> "production"
            else -> sentryEnv
        }

        // Sentry
        SentryAndroid.init(this, AndroidLogger()) { options ->
            options.environment = sentryEnv
            // The DSN is set only when config.sentryDsn is non-null; otherwise that option is left
            // as the SDK initialised it.
            config.sentryDsn?.let { options.dsn = it }
        }

        Sentry.configureScope(ModeDispatcher(3))

        Sentry.configureScope(ModeDispatcher(9))

        // The starting theme and installSplashScreen are applied before setContentView, and only
        // on API 31 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)
            installSplashScreen()
        }
        setContentView(R.layout.activity_main)
        // These lookups must come before setupWindowInsets, which reads the lateinit clParent.
        mImagesGroup = findViewById(R.id.images_group)
        clParent = findViewById(R.id.cl_parent)
        setupWindowInsets()

        // SplashFragment is added only on a fresh start; on recreation the fragment manager
        // restores the current fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.container, SplashFragment())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setupWindowInsets()
    }

}
