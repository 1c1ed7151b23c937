package com.obdaria.moviesmafia.ui.activities

import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.base.BaseActivity
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardDataItem
import com.obdaria.moviesmafia.network.models.defaultData.BottomMenuItems
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import fragments.DashboardFragment
import app.ui.HomeFragment
import listeners.BottomBarEventListener

class HomeActivity : BaseActivity(), BottomBarEventListener {

    lateinit var dashboardFragment: DashboardFragment
    var defaultData: DefaultData? = null
    var currentFragment: Fragment? = null
    val bottomMenuList = ArrayList<Any>()
    val bottomMenuItems = HashMap<Int,BottomMenuItems>()

    var badgeIdBase = 0

    fun isHeaderEnabled(): Boolean {
        // A missing header flag counts as enabled; only an explicit 1 enables it once the flag is
        // present.
        if(defaultData?.theme?.dashboard_screen?.is_enable_header ==null){
            return true
        }
        return defaultData?.theme?.dashboard_screen?.is_enable_header == 1
    }

    fun shouldShowMenu(): Boolean {

        // An enabled menu without an active primary or secondary menu falls through to the checks below
        if (defaultData?.theme?.app_settings?.menu?.enable_menu == 1) {
            if (defaultData?.theme?.app_settings?.menu?.primary_menu_status == 1 ||
                    defaultData?.theme?.app_settings?.menu?.secondary_menu_status == 1) {
                return true
            }
        }
        return if (defaultData?.theme?.app_settings?.menu?.primary_menu == null) {
            val hasMenuType = if (defaultData?.theme?.app_settings?.menu?.menu_type != null) {
                defaultData?.theme?.app_settings?.menu?.menu_type!!.isNotEmpty()
            } else {
                false
            }
            // Reached only when primary_menu is null; the !! calls throw if defaultData, theme or
            // app_settings is null, unlike the safe calls above.
            val customerInfoEnabled =
                    defaultData!!.theme!!.app_settings!!.customer_information?.enable_customer_information_bool == 1
            customerInfoEnabled || hasMenuType
        } else {
            false
        }
    }

    fun isWebViewLayout(dataList: List<DashboardDataItem>): Boolean {
        // The cast assumes the caller passes an ArrayList; any other List implementation throws
        // ClassCastException here.
        val list = dataList as ArrayList<DashboardDataItem>
        // Matches exactly a lone web_view item, or a home_header followed by a web_view; any other
        // size or order is not a web view layout.
        return list.size == 1 && list[0].style.view_type == "web_view" ||
                (list.size == 2 && list[0].style.view_type == "home_header" &&
                        list[1].style.view_type == "web_view")
    }

    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton, fragment: Fragment) {
        // Any exception from navigation is printed and swallowed, so a failed click leaves the
        // current screen unchanged.
        try {
            when (leftButton) {
                AMSTitleBar.LeftButton.BACK -> notifyFragmentChange(fragment)
                AMSTitleBar.LeftButton.MENU -> {
                    val menuIndex = findMenuIndex("main_menu", null)
                    // With no main_menu tab, the menu button opens a fresh HomeFragment instead of
                    // switching tabs.
                    if (menuIndex == -1) {
                        showFragment(HomeFragment(), false)
                    } else {
                        selectTab(menuIndex)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
