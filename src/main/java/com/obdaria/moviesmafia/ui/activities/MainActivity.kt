package com.obdaria.moviesmafia.ui.activities

import ads.ShopUtils
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.emoji2.text.n_2
import androidx.fragment.app.commit
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.base.BaseActivity
import constants.Constants
import app.model.v_2
import drawer.DrawerBinding
import app.ui.SplashFragment
import app.ui.StartupFragment
import io.sentry.a2_2
import io.sentry.android.core.i_2
import io.sentry.android.core.m0_2
import app.misc.m_2
import t3.j0_2
import t3.z0_2

class MainActivity : BaseActivity() {



    companion object {

        /**
         * Points the API endpoints and the realtime key at the given environment.
         **/
        fun setEnvironment(Environment: String) {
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

    var controller: DrawerBinding? = null

    override fun onConnectionReady() {
        if (!supportFragmentManager.I) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                replace(R.id.container, StartupFragment())
            }
        }
    }

    override fun onNetworkReady() {
        if (controller != null) {
            runOnUiThread(n_2(this, 8))
        }
    }

    lateinit var imagesGroup: Group
    lateinit var clParent: ConstraintLayout

    fun setupWindowInsets() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.statusBarColor = Color.TRANSPARENT
        z0_2.a(window, false)
        val rootView = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rootView)
        val insetsListener = androidx.activity.result.d_2()
        j0_2.i_2.u(clParent, insetsListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            if (intent != null) {
                if (intent.extras != null) {
                    if (intent.extras!!.containsKey("AmsClientID")) {
                        val amsClientId: String? = intent.getStringExtra("AmsClientID")
                        val amsClientSecret: String? = intent.getStringExtra("AmsClientSecret")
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
        sentryEnv = when (config.environment) {
            "dev" -> "dev"
            "stage" -> "stage"
            "test" -> "test"
            "live" -> "production"
            else -> sentryEnv
        }

        // Sentry
        m0_2.b(this, i_2()) { options ->
            options.environment = sentryEnv
        }

        a2_2.b().f(v_2(3))

        a2_2.b().f(m_2(9))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)
            val splashScreen = q3.a_2(this)
            splashScreen.a()
        }
        setContentView(R.layout.activity_main)
        imagesGroup = findViewById(R.id.images_group)
        clParent = findViewById(R.id.cl_parent)
        setupWindowInsets()

        supportFragmentManager.commit {
            add(R.id.container, SplashFragment())
        }
    }

    override fun onResume() {
        super.onResume()
        setupWindowInsets()
    }

}
