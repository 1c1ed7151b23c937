/*
 * Chooses between onboarding and the apps list based on a stored admin token, and stops
 * LoginService when destroyed. onCreate reads "admin_token" from the private
 * "CMS_SHARED_PREFERENCES" file into config.adminToken. It shows GettingStartedFragment when the
 * token is empty and MyAppsFragment otherwise. onResume lays the screen out behind a transparent
 * status bar and installs the insets listener on the parent layout.
 */
package com.obdaria.moviesmafia.ui.activities

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.commit
import app.startup2.WindowInsetsListenerScreenShot
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.services.LoginService
import app.databinding.ActivityAuthBinding
import app.ui.GettingStartedFragment
import app.ui.MyAppsFragment
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

class AuthActivity : AppCompatActivity() {

    lateinit var mBinding : ActivityAuthBinding
    lateinit var parent: ConstraintLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAuthBinding.inflate(layoutInflater).also { setContentView(it.root) }
        val sp = getSharedPreferences(
            "CMS_SHARED_PREFERENCES",
            MODE_PRIVATE
        )
        val adminAuthenticationKey: String = sp.getString("admin_token", "").toString()
        config.adminToken = adminAuthenticationKey
        parent = mBinding.clParent
        // Fragments are placed only on first creation. After recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.commit {
            if (adminAuthenticationKey.isEmpty()) {
                add(R.id.container, GettingStartedFragment())
            } else {
                replace(R.id.container, MyAppsFragment())
            }
        }

    }

    override fun onDestroy() {
        val intent = Intent(this@AuthActivity, LoginService::class.java)
        if (isMyServiceRunning(LoginService::class.java)) {
            stopService(intent)
        }
        super.onDestroy()
    }
    /**
     * Compares the class name with each running service the ActivityManager reports. Returns true
     * on the first match and false when none matches.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className)  {
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // The flags are OR-ed into the current value, so other system UI flags stay set.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // apply window insets to the parent layout
        val rootView = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rootView)
        val insetsListener = WindowInsetsListenerScreenShot()
        ViewCompat.setOnApplyWindowInsetsListener(parent, insetsListener)
    }
}
