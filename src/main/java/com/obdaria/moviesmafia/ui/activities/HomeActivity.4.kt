package com.obdaria.moviesmafia.ui.activities

import adapters.BottomBarAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.models.defaultData.BottomMenuItems
import com.obdaria.moviesmafia.network.models.defaultData.CustomProMenus
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import context.ContextHolder
import app.databinding.ActivityHomeBinding
import fragments.WebViewFragment
import listeners.BottomBarEventListener
import permissions.PermissionRequester
import app.lib.kotlin.AppUtils

class HomeActivity : BaseActivity(), BottomBarEventListener {
    lateinit var bottomBarAdapter: BottomBarAdapter
    lateinit var binding: ActivityHomeBinding
    var defaultData: DefaultData? = null
    val fragments = ArrayList<Fragment>()
    var currentFragment: Fragment? = null
    val bottomMenuItems = HashMap<Int, BottomMenuItems>()

    // Permission result constants
    private val ALL_PERMISSION_CODE = 100
    /**
     * These request codes must stay distinct so the result handler can route each callback.
     */
    private val GEO_LOCATION = 54
    private val CHAT_FLOAT_REQUEST_CODE = 111

    override fun onResume() {
        super.onResume()
        applyWindowInsets()
        // The billing and shipping entries are cleared on every resume, so nothing stored under
        // them lasts past leaving this screen.
        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().remove("local_billing_data").apply()
        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).edit().remove("local_shipping_data").apply()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            GEO_LOCATION -> {
                AppUtils.error(javaClass.name, "Geo Location $GEO_LOCATION")
                try {
                    // Geo results are forwarded only to a visible WebViewFragment; other fragments
                    // ignore them.
                    if (currentFragment != null && currentFragment is WebViewFragment) {
                        val f = currentFragment as WebViewFragment
                        f.onGeoPermissionResult(requestCode, permissions, grantResults)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The result for this code is used to request the whole server-enabled permission set
            // in one batch under ALL_PERMISSION_CODE.
            CHAT_FLOAT_REQUEST_CODE -> {
                val requiredPermissions = ArrayList<String>()
                val permissionSettings = defaultData?.theme?.app_settings?.android_permissions

                // Data from Server
                val camera = permissionSettings?.is_enable_camera_permission() == 1
                val contacts = permissionSettings?.is_enable_contacts_permission() == 1
                val microphone = permissionSettings?.is_enable_microphone_permission() == 1
                val foregroundLocation = permissionSettings?.is_enable_foreground_location_permission() == 1
                val backgroundLocation = permissionSettings?.is_enable_background_location_permission() == 1
                val enablePhotos = permissionSettings?.is_enable_photos_permission() == 1
                val enableVideos = permissionSettings?.is_enable_videos_permission() == 1

                // --- Notification Permission (Android 13+) ---
                if (ContextHolder.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // The notification permission exists only from Android 13, so on older
                    // versions nothing is added even if the check reports it as denied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }

                // --- Camera & Storage Group ---
                if (camera) {
                    if (ContextHolder.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.CAMERA)
                    }
                    if (ContextHolder.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        // On Android 13+ storage reads are split into media permissions, so images
                        // are requested next to the legacy read permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                        }
                    }
                    if (ContextHolder.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }

                // --- Photos Only ---
                if (enablePhotos) {
                    if (ContextHolder.checkPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                        } else {
                            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }

                // --- Videos Only ---
                if (enableVideos) {
                    if (ContextHolder.checkPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                        } else {
                            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                    }
                }

                // --- Microphone ---
                if (microphone) {
                    if (ContextHolder.checkPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.RECORD_AUDIO)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            requiredPermissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                        }
                    }
                }

                // --- Contacts ---
                if (contacts) {
                    if (ContextHolder.checkPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.READ_CONTACTS)
                    }
                }

                // --- Location ---
                if (foregroundLocation) {
                    // Only the coarse grant is checked; when it is missing, fine is requested
                    // alongside it, so a coarse-only grant never prompts again for fine.
                    if (ContextHolder.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }

                if (backgroundLocation) {
                    if (ContextHolder.checkPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Background location exists only from Android 10, but coarse and fine are
                        // still added below on every version because background access depends on
                        // foreground access.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            requiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        }
                        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }

                // Request the pending list
                val permissionArray = requiredPermissions.toTypedArray()
                // The request runs only when at least one permission is still missing; an empty
                // array never reaches the system dialog.
                if (ContextHolder.checkPermission(
                        this, ""
                    ) != PackageManager.PERMISSION_GRANTED && permissionArray.isNotEmpty()
                ) {
                    PermissionRequester.requestPermissions(
                        this, permissionArray, ALL_PERMISSION_CODE
                    )
                }

                if (grantResults.isNotEmpty()) {
                    val grantPermission = grantResults[0]
                }
            }
        }
    }

    fun setChatFloatVisible(visible: Boolean) {
        val floatButton = binding.Q
        // The button shows only when the caller asks for it and the server setting is exactly 1;
        // otherwise it is removed from layout.
        val isEnabled = visible && defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1

        if (isEnabled) {
            floatButton.visibility = View.VISIBLE
        } else {
            floatButton.visibility = View.GONE
        }
    }

    // Returns the position among the first four bottom menu entries that matches currentItem
    // (and menuItem when given), or -1.
    fun findMenuIndex(currentItem: String, menuItem: CustomProMenus?): Int {
        var currentIndex = -1
        var selectedIndex = -1
        val iterator = bottomMenuItems.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val value = entry.value
            // The index counts every entry in map iteration order, including skipped ones, so it
            // is the entry's position in bottomMenuItems, not among matches.
            currentIndex++
            if (value.item_type != currentItem) continue
            // Entries at position 4 or later are never selected, so at most the first four bottom
            // entries can match.
            if (currentIndex >= 4) break
            // Without a menuItem, the first entry of the requested type wins.
            if (menuItem == null) return currentIndex
            // A web_view entry returns at the first type match: its position when URL and name
            // agree, otherwise -1 with no further search.
            when (value.item_type) {
                "web_view" -> return if (value.web_view_url == menuItem.web_view_url && value.item_name == menuItem.item_name) {
                    currentIndex
                } else {
                    selectedIndex
                }

                "orders", "cart", "chat", "profile", "home", "settings" -> {
                    if (value.item_name == menuItem.item_name) {
                        selectedIndex = currentIndex
                    }
                    break
                }

                "pages", "search", "taxonomy", "post_type", "post_search", "post_categories", "blog_list", "page_list" -> if (value.post_type == menuItem.post_type && value.slug == menuItem.slug && menuItem.individual_selected_item_id == value.invidual_selected_item_id && value.item_name == menuItem.item_name) {
                    return currentIndex
                }

                else -> return selectedIndex
            }
        }
        return selectedIndex
    }

    fun updateChatFloatVisibility(visibility: Int) {
        try {
            // Any non-VISIBLE value, including INVISIBLE, hides both views with GONE.
            if (visibility == View.VISIBLE) {
                // Check if module is active
                val isModuleActive =
                    defaultData?.theme?.subscription_add_ons?.customer_support_modules?.data
                        ?.any { it.module_status == 1 } == true

                // Both an active support module and the floating-icon setting are needed; if
                // either fails, the views keep their current visibility.
                if (isModuleActive) {
                    // Check if floating icon setting is enabled
                    val showIcon = defaultData?.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1
                    if (showIcon) {
                        binding.Q.visibility = View.VISIBLE
                        binding.S.visibility = View.VISIBLE
                    }
                }
            } else {
                binding.Q.visibility = View.GONE
                binding.S.visibility = View.GONE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun hideBottomBar() {
        binding.O.setBottomBarVisibility(View.GONE)
    }
}
