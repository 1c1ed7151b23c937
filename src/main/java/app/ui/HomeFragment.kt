/*
 * Builds the side navigation menu from the stored default configuration and chooses between a
 * legacy side menu view and a newer slider menu. onViewCreated reads DefaultData, picks which view
 * is visible, and sets the footer, title and login state. It then fills the primary items, either
 * from locally configured custom-pro entries or from a network fetch through MenuViewModel. For
 * the slider, style and both item lists gather in a shared MenuComposeState, and
 * applySecondaryMenu ends by handing both lists to the slider together, so the primary items must
 * be settled before it runs. Listener callbacks from the menu views then open email, the dialer,
 * the share sheet, sub menus or fragments hosted by HomeActivity.
 */
package app.ui

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.core.net.toUri
import app.lib.kotlin.AppUtils
import app.lib.kotlin.ViewUtils
import app.network.Resource
import app.network.NetworkUtils
import app.repository.ServiceRepository
import app.databinding.MenuFragmentBinding
import app.ui2.BaseFragment
import app.viewmodel.MenuViewModel
import app.viewmodel.getPrimaryMenuData
import app.viewmodel.getSecondaryMenuData
import app.config.AppConfigHolder
import ads.ShopUtils
import sidemenu.MenuComposeState
import com.obvomex.baselibrary.model.AMSSideMenuItem
import sidemenu.SideMenuListener
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import com.obvomex.baselibrary.sidemenu.AMSSubSideMenuView
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.customMenu.CustomMenuItem
import com.obdaria.moviesmafia.network.models.defaultData.CustomProMenus
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.defaultData.Menu
import com.obdaria.moviesmafia.ui.activities.AuthActivity
import com.obdaria.moviesmafia.ui.activities.HomeActivity

/**
 * Serves both as the fragment that hosts the menus and as their SideMenuListener, so every view it
 * configures reports clicks and sub menu requests back to this class.
 */
class HomeFragment : BaseFragment<MenuViewModel, MenuFragmentBinding, ServiceRepository>(),
    SideMenuListener {

    /**
     * Nullable references to the three menu views, assigned in onViewCreated and afterwards
     * dereferenced with !!, so the callbacks and helpers assume that setup has already run.
     */
    private var sideMenuView: AMSSideMenuView? = null
    private var newSliderMenu: AMSNewSliderMenu? = null
    private var subSideMenu: AMSSubSideMenuView? = null
    /**
     * Set in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Collects the style, primary items and secondary items for the slider. It is created before
     * applyMenuStyle runs and is read by applySecondaryMenu, including from asynchronous observer
     * callbacks.
     */
    private lateinit var amsComposeMenuValue: MenuComposeState
    /**
     * Starts true and is recomputed in onViewCreated; while it is true the legacy side menu is
     * shown and applyMenuStyle does nothing.
     */
    private var useLegacyMenu: Boolean = true

    override fun getViewModelClass(): Class<MenuViewModel> {
        return MenuViewModel::class.java
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MenuFragmentBinding {
        // Passing false for attachToParent leaves adding the root view to the fragment framework.
        return MenuFragmentBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): ServiceRepository {
        // Builds the repository on the default network API, passing the base class's deferredTasks
        // through.
        return ServiceRepository(NetworkUtils.createDefaultApi(deferredTasks))
    }

    /**
     * Tells the hosting HomeActivity that this fragment is now current. If the host is not a
     * HomeActivity, or the fragment is detached, the cast or requireActivity throws and the error
     * is only printed.
     */
    fun registerWithHome() {
        try {
            (requireActivity() as HomeActivity).notifyFragmentChange(this)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Creates the ApiData singleton when it is missing, before default data is read
            // through it.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            defaultData = ApiData.getDefaultData(requireContext())
            // Caches the three menu views; later code and the sub menu callbacks use these fields
            // rather than the binding.
            sideMenuView = binding.amsSideMenu
            newSliderMenu = binding.amsNewSideMenu
            subSideMenu = binding.amsSideSubMenu

            val menu = defaultData.theme?.app_settings?.menu
            val isNewMenuEnabled = menu?.primary_menu_status

            // Only whether primary_menu_status is present picks the view. A null selects the
            // legacy menu, and any value, including 0, selects the slider. For example, a status
            // of 0 shows the slider, which later either gets no primary items or goes straight to
            // applySecondaryMenu.
            if (isNewMenuEnabled == null) {
                useLegacyMenu = true
                binding.amsSideMenu.visibility = View.VISIBLE
                binding.amsNewSideMenu.visibility = View.GONE
            } else {
                useLegacyMenu = false
                binding.amsSideMenu.visibility = View.GONE
                binding.amsNewSideMenu.visibility = View.VISIBLE
            }

            // A null anywhere in this chain leaves login enabled, and the remaining menu setup
            // still runs.
            val disableLogin =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 } == true
            // The menu shows login as authorized only when login is not disabled and
            // store_authorization is non-zero. With login disabled the flag is false whatever
            // store_authorization holds.
            val isStoreAuthorized = if (!disableLogin) {
                defaultData.store_authorization != 0
            } else {
                false
            }

            // Both views receive the same listener, version label, footer and authorization state,
            // whichever one is visible.
            sideMenuView!!.setAMSSideMenuListener(this)
            sideMenuView!!.setVersion("Version 2.1.15")
            sideMenuView!!.showFooter()
            sideMenuView!!.setStoreAuthorized(isStoreAuthorized)

            newSliderMenu!!.setAMSSideMenuListener(this)
            newSliderMenu!!.setVersion("Version 2.1.15")
            newSliderMenu!!.showFooter()
            newSliderMenu!!.setStoreAuthorized(isStoreAuthorized)

            // A caller can pass fromBottom=true in the arguments to switch both menus to their
            // from-bottom mode; a missing key or false leaves them unchanged.
            arguments?.let {
                try {
                    if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                        sideMenuView!!.setFromBottom()
                        newSliderMenu!!.setFromBottom()
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // The app name takes precedence. When it is empty, the theme's header name is used and
            // must be non-null: a null throws here, and the outer catch then ends all remaining
            // menu setup.
            if (defaultData.app_name.isNotEmpty()) {
                sideMenuView?.setTitleName(defaultData.app_name)
                newSliderMenu?.setTitleName(defaultData.app_name)
            } else {
                sideMenuView?.setTitleName(defaultData.theme?.base_style?.header_app_name!!)
                newSliderMenu?.setTitleName(defaultData.theme?.base_style?.header_app_name!!)
            }

            // The state object must exist before applyMenuStyle and the primary and secondary
            // assignments below use it.
            amsComposeMenuValue = MenuComposeState()
            applyMenuStyle()

            // Shared by whichever branch fills the primary menu, including the observer callbacks
            // that append to it later.
            val primaryItems = mutableListOf<AMSSideMenuItem>()

            if (useLegacyMenu) {
                // Both spellings of the custom-pro type are accepted. Legacy custom-pro items come
                // from custom_pro_menus and are built flat, without children. Only entries with
                // status 1 appear, and each keeps its configured item_position.
                if (menu?.menu_type == "custompro" || menu?.menu_type == "custom_pro") {
                    val tabMenu = menu.custom_pro_menus
                    if (tabMenu != null && tabMenu.isNotEmpty()) {
                        for (item in tabMenu) {
                            if (item.status == 1) {
                                val menuItem = AMSSideMenuItem()
                                menuItem.iconPath = styledIconPath(item)
                                menuItem.title = item.item_name
                                menuItem.position = item.item_position
                                menuItem.status = item.status
                                menuItem.type = item.item_type
                                menuItem.url = item.web_view_url
                                menuItem.selectedItemId = item.individual_selected_item_id
                                menuItem.slug = item.slug
                                menuItem.restBase = item.rest_base
                                menuItem.itemTitle = item.item_title
                                menuItem.postType = item.post_type
                                menuItem.objectData = item.`object`
                                menuItem.isCustomPro = true
                                // Icon colouring is turned off only when the flaticon colour is
                                // present and empty; a null or any non-empty colour leaves
                                // useColor true.
                                menuItem.useColor = try {
                                    !(item.item_icon_flaticon_color != null && item.item_icon_flaticon_color == "")
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                    true
                                }
                                primaryItems.add(menuItem)
                            }
                        }
                        // Items and then contact rows are set only for a non-empty list; an empty
                        // or null custom_pro_menus leaves the legacy menu with neither.
                        sideMenuView!!.setMenuItems(primaryItems)
                        showCustomerContactItems()
                    }
                } else {
                    // Other menu types load from the server, and the spinner stays visible until
                    // the observer receives a non-null response.
                    binding.progressBar.visibility = View.VISIBLE
                    val requestUrl = defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!
                    // The id list is flattened into a comma-separated string, so a list printing
                    // as [3, 7] becomes "3, 7". A null url or default_menus throws, and the outer
                    // catch stops the setup.
                    val menuIds =
                        menu?.default_menus?.toString()!!
                            .replace("[", "")
                            .replace("]", "")

                    viewModel.getPrimaryMenuData(requestUrl, menuIds)
                    try {
                        // Observing with viewLifecycleOwner ties updates to this view's lifetime.
                        // The try covers only registering the observer, not exceptions thrown
                        // inside the callback.
                        viewModel.primaryMenu.observe(viewLifecycleOwner) { response ->
                            if (response != null) {
                                binding.progressBar.visibility = View.GONE
                                when (response) {
                                    is Resource.Success -> {
                                        // Server items get their list index as position and status
                                        // 1, and nested children are converted recursively by
                                        // buildMenuItems. For example, the third item gets
                                        // position "2".
                                        response.data?.let { items ->
                                            items.forEachIndexed { index, menuData ->
                                                val menuItem = AMSSideMenuItem()
                                                menuItem.title = menuData.title
                                                menuItem.position = index.toString()
                                                menuItem.status = 1
                                                menuItem.type = menuData.type
                                                menuItem.url = menuData.url
                                                menuItem.postType = menuData.post_type
                                                menuItem.children =
                                                    buildMenuItems(menuData.children)
                                                menuItem.objectData = menuData.`object`
                                                menuItem.objectId = menuData.object_id
                                                menuItem.isCustomPro = false
                                                primaryItems.add(menuItem)
                                            }
                                            // The whole list is handed over once every item is
                                            // appended, and the contact rows follow it.
                                            sideMenuView!!.setMenuItems(primaryItems)
                                            showCustomerContactItems()
                                        }
                                    }

                                    else -> {
                                        // A non-success response adds no items to the legacy menu,
                                        // but the contact rows are still added.
                                        showCustomerContactItems()
                                    }

                                }
                            }
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            } else {
                // For the slider, custom-pro primary items come from primary_menu and are used
                // only when primary_menu_status is 1 and the list has entries.
                if (menu?.menu_type == "custompro" || menu?.menu_type == "custom_pro") {
                    val tabMenu = menu.primary_menu
                    val isPrimaryEnabled = menu.primary_menu_status
                    if (isPrimaryEnabled == 1) {
                        if (tabMenu != null && tabMenu.isNotEmpty()) {
                            // One flag covers the whole tree: top-level items and all their
                            // children get useColor true only when every top-level item has a
                            // black flaticon colour.
                            val allBlack = allIconsBlack(tabMenu)
                            for (item in tabMenu) {
                                if (item.status == 1) {
                                    val menuItem = AMSSideMenuItem()
                                    menuItem.iconPath = styledIconPath(item)
                                    menuItem.title = item.item_name
                                    menuItem.position = item.item_position
                                    menuItem.status = item.status
                                    menuItem.type = item.item_type
                                    menuItem.url = item.web_view_url
                                    menuItem.selectedItemId = item.individual_selected_item_id
                                    menuItem.slug = item.slug
                                    menuItem.restBase = item.rest_base
                                    menuItem.itemTitle = item.item_title
                                    menuItem.postType = item.post_type
                                    menuItem.objectData = item.`object`
                                    menuItem.isCustomPro = true
                                    menuItem.children =
                                        buildProMenuItems(
                                            item.children ?: emptyList(),
                                            allBlack
                                        )
                                    menuItem.useColor = allBlack
                                    primaryItems.add(menuItem)
                                }
                            }
                            // Returning here keeps the applySecondaryMenu call below from running
                            // a second time.
                            amsComposeMenuValue.primaryItems = primaryItems
                            applySecondaryMenu(menu)
                            return
                        }
                    }
                    // Reached when the primary menu is disabled or empty, so the slider shows only
                    // its secondary items.
                    applySecondaryMenu(menu)
                } else {
                    // Non-custom-pro slider menus fetch primary items only when
                    // primary_menu_status is exactly 1. Otherwise the secondary menu is applied
                    // directly, or nothing happens when menu is null.
                    if (menu?.primary_menu_status == 1) {
                        binding.progressBar.visibility = View.VISIBLE
                        val requestUrl = defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!
                        // Same flattening as the legacy path: the brackets are stripped from the
                        // list's string form.
                        val menuIds = menu?.default_menus?.toString()!!
                            .replace("[", "")
                            .replace("]", "")
                        viewModel.getPrimaryMenuData(requestUrl, menuIds)
                        try {
                            viewModel.primaryMenu.observe(viewLifecycleOwner) { response ->
                                if (response != null) {
                                    binding.progressBar.visibility = View.GONE
                                    when (response) {
                                        is Resource.Success -> {
                                            response.data?.let { items ->
                                                items.forEachIndexed { index, menuData ->
                                                    val menuItem = AMSSideMenuItem()
                                                    menuItem.title = menuData.title
                                                    // As in the legacy fetch, the position is the
                                                    // zero-based index within the response.
                                                    menuItem.position = index.toString()
                                                    menuItem.status = 1
                                                    menuItem.type = menuData.type
                                                    menuItem.url = menuData.url
                                                    menuItem.postType = menuData.post_type
                                                    menuItem.children =
                                                        buildMenuItems(menuData.children)
                                                    menuItem.objectData = menuData.`object`
                                                    menuItem.objectId = menuData.object_id
                                                    menuItem.isCustomPro = false
                                                    primaryItems.add(menuItem)
                                                }
                                                amsComposeMenuValue.primaryItems = primaryItems
                                                // The secondary menu is applied only after primary
                                                // items arrive. This way newSliderMenu.setMenuItems receives
                                                // both lists together. On a failed or non-success
                                                // response, primaryItems stays unset and only the
                                                // secondary part is applied.
                                                applySecondaryMenu(menu)
                                            }
                                        }

                                        else -> {
                                            applySecondaryMenu(menu)
                                        }

                                    }
                                }
                            }
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    } else if (menu != null) {
                        applySecondaryMenu(menu)
                    }
                }
            }
        } catch (exception: Exception) {
            // Any exception during setup is printed and the remaining steps are skipped, which can
            // leave the menus partly configured.
            exception.printStackTrace()
        }
    }

    /**
     * Every path here ends in newSliderMenu.setMenuItems with the current primary and secondary lists. The
     * one exception is a Success response carrying null data, which leaves the slider as it was.
     * amsComposeMenuValue must already exist and newSliderMenu must be set before this is called.
     */
    fun applySecondaryMenu(
        menu: Menu
    ) {
        // A secondary status other than 1 builds nothing and only publishes the lists already
        // held.
        if (menu.secondary_menu_status == 1) {
            // An empty or missing secondary_menu_type means the items are configured locally in
            // secondary_menu; any other type fetches them from the server by the ids in
            // default_secondary_menu.
            if (menu.secondary_menu_type.isNullOrEmpty()) {
                val secondaryItems = mutableListOf<AMSSideMenuItem>()
                val customSecondaryMenu = menu.secondary_menu
                // When secondary_menu is null or empty, secondaryItems keeps its earlier value and
                // the slider is updated with that value.
                if (!customSecondaryMenu.isNullOrEmpty()) {
                    val allBlack = allIconsBlack(customSecondaryMenu)
                    for (item in customSecondaryMenu) {
                        if (item.status == 1) {
                            val menuItem = AMSSideMenuItem()
                            menuItem.iconPath = styledIconPath(item)
                            menuItem.title = item.item_name
                            menuItem.position = item.item_position
                            menuItem.status = item.status
                            menuItem.type = item.item_type
                            menuItem.url = item.web_view_url
                            menuItem.selectedItemId = item.individual_selected_item_id
                            menuItem.slug = item.slug
                            menuItem.restBase = item.rest_base
                            menuItem.itemTitle = item.item_title
                            menuItem.postType = item.post_type
                            menuItem.objectData = item.`object`
                            menuItem.isCustomPro = true
                            menuItem.children =
                                buildProMenuItems(item.children ?: emptyList(), allBlack)
                            // Unlike the primary items, secondary custom-pro items carry value,
                            // which onMenuItemClick uses for the email, phone and share actions.
                            menuItem.value = item.value
                            menuItem.useColor = allBlack
                            secondaryItems.add(menuItem)
                        }
                    }
                    amsComposeMenuValue.secondaryItems = secondaryItems
                }
                newSliderMenu!!.setMenuItems(amsComposeMenuValue.primaryItems, amsComposeMenuValue.secondaryItems)
            } else {
                if (!menu.default_secondary_menu.isNullOrEmpty()) {
                    binding.progressBar.visibility = View.VISIBLE
                    val requestUrl = defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!
                    val menuIds = menu.default_secondary_menu.toString()
                        .replace("[", "")
                        .replace("]", "")
                    viewModel.getSecondaryMenuData(requestUrl, menuIds)
                    try {
                        // Each Success replaces secondaryItems with a freshly built list instead
                        // of appending to the old one.
                        viewModel.secondaryMenu.observe(viewLifecycleOwner) { response ->
                            if (response != null) {
                                // Any non-null response hides the spinner before its type is
                                // examined.
                                binding.progressBar.visibility = View.GONE
                                when (response) {
                                    is Resource.Success -> {
                                        val items = mutableListOf<AMSSideMenuItem>()
                                        response.data?.let {
                                            for ((i, data) in it.withIndex()) {
                                                val item = AMSSideMenuItem()
                                                item.title = data.title
                                                item.position = i.toString()
                                                item.status = 1
                                                item.type = data.type
                                                item.url = data.url
                                                item.postType = data.post_type
                                                item.children = buildMenuItems(data.children)
                                                item.objectData = data.`object`
                                                item.objectId = data.object_id
                                                item.isCustomPro = false
                                                items.add(item)
                                            }
                                            amsComposeMenuValue.secondaryItems = items
                                            newSliderMenu!!.setMenuItems(
                                                amsComposeMenuValue.primaryItems,
                                                amsComposeMenuValue.secondaryItems
                                            )
                                        }
                                    }

                                    else -> {
                                        // A non-success secondary response still publishes the
                                        // lists already held, so the primary items appear.
                                        newSliderMenu!!.setMenuItems(
                                            amsComposeMenuValue.primaryItems,
                                            amsComposeMenuValue.secondaryItems
                                        )
                                    }
                                }
                            }

                        }
                    } catch (exception: Exception) {
                        // If registering the observer throws, the slider still receives whatever
                        // lists are already held.
                        exception.printStackTrace()
                        newSliderMenu!!.setMenuItems(
                            amsComposeMenuValue.primaryItems,
                            amsComposeMenuValue.secondaryItems
                        )
                    }
                } else {
                    newSliderMenu!!.setMenuItems(amsComposeMenuValue.primaryItems, amsComposeMenuValue.secondaryItems)
                }
            }
        } else {
            newSliderMenu!!.setMenuItems(amsComposeMenuValue.primaryItems, amsComposeMenuValue.secondaryItems)
        }
    }

    /**
     * Fills amsComposeMenuValue from the menu settings and hands it to the slider; it does nothing
     * for the legacy menu. It reads useLegacyMenu, defaultData and amsComposeMenuValue, so all
     * three must already be set.
     */
    fun applyMenuStyle() {
        if (!useLegacyMenu) {
            amsComposeMenuValue.apply {
                val settings = defaultData.theme?.app_settings?.menu?.settings
                // Without settings the state keeps its defaults, but setMenuStyle is still called
                // with it.
                if (settings != null) {
                    menuBgColor =
                        AppConfigHolder.buildAppDataGradient(
                            settings.menu_bg_colour_object?.app_data
                        )
                    menuText = settings.menu_text
                    barType = settings.menu_bar_type
                    transparent = false
                    // Single colours are taken as the first colour of the built gradient; a
                    // gradient whose colors is null leaves the field null.
                    borderColor = AppConfigHolder.buildAppDataGradient(
                        settings.menu_border_colour_object?.app_data
                    ).colors?.get(0)
                    textColor =
                        AppConfigHolder.buildAppDataGradient(
                            settings.menu_text_colour_object?.app_data
                        ).colors?.get(0)
                    // The logo URL joins aws_url, user_id, app_id, the flaticon icon directory and
                    // the file name with slashes; an empty menu_logo leaves logoUrl unset.
                    if (settings.menu_logo.isNotEmpty()) {
                        logoUrl = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${
                            defaultData.aws_directory?.icons
                                ?.flaticon
                        }/${settings.menu_logo}"
                    }

                    primaryTextColor = AppConfigHolder.buildAppDataGradient(
                        settings.primary_menu_text_color_object?.app_data
                    ).colors?.get(0)
                    primaryIconColor = AppConfigHolder.buildAppDataGradient(
                        settings.primary_menu_icon_color_object?.app_data
                    ).colors?.get(0)
                    primaryGridBorderColor = AppConfigHolder.buildAppDataGradient(
                        settings.primary_menu_grid_border_colour_object?.app_data
                    ).colors?.get(0)
                    primaryGridBgColor =
                        AppConfigHolder.buildAppDataGradient(
                            settings.primary_menu_grid_bg_colour_object?.app_data
                        )
                    iconShape =
                        settings.primary_menu_icon_shape

                    // Integer flags from settings are converted to booleans through
                    // ViewUtils.intToBoolean.
                    gridLayout = ViewUtils.intToBoolean(
                        settings.primary_menu_show_grid_layout
                    )
                    showText = ViewUtils.intToBoolean(
                        settings.primary_menu_show_text
                    )
                    showIcons = ViewUtils.intToBoolean(
                        settings.primary_menu_show_icons
                    )
                    gridColumn = settings.primary_menu_grid_column

                    // The secondary styling mirrors the primary block field for field, reading the
                    // secondary_* settings.
                    secondaryTextColor = AppConfigHolder.buildAppDataGradient(
                        settings.secondary_menu_text_color_object?.app_data
                    ).colors?.get(0)
                    secondaryIconColor = AppConfigHolder.buildAppDataGradient(
                        settings.secondary_menu_icon_color_object?.app_data
                    ).colors?.get(0)
                    secondaryGridBorderColor = AppConfigHolder.buildAppDataGradient(
                        settings.secondary_menu_grid_border_color_object?.app_data
                    ).colors?.get(0)
                    secondaryGridBgColor =
                        AppConfigHolder.buildAppDataGradient(
                            settings.secondary_menu_grid_bg_color_object?.app_data
                        )
                    secondaryIconShape =
                        settings.secondary_menu_icon_shape

                    secondaryGridLayout = ViewUtils.intToBoolean(
                        settings.secondary_menu_show_grid_layout
                    )
                    secondaryShowText = ViewUtils.intToBoolean(
                        settings.secondary_menu_show_text
                    )
                    secondaryShowIcons = ViewUtils.intToBoolean(
                        settings.secondary_menu_show_icons
                    )
                    secondaryGridColumn =
                        settings.secondary_menu_grid_column
                }
            }
            newSliderMenu!!.setMenuStyle(amsComposeMenuValue)
        }
    }

    /**
     * Adds email, phone and share rows to the legacy side menu only. The block needs
     * enable_customer_information_bool to be 1. Each row also needs its own enable flag to be 1
     * and a non-empty value, and its title is then required to be non-null.
     */
    fun showCustomerContactItems() {
        val customerInfo =
            defaultData.theme?.app_settings?.customer_information

        val isEnabled = customerInfo?.enable_customer_information_bool == 1

        if (isEnabled) {

            // Icon paths join aws_url, user_id and app_id with an icons folder; a missing icon
            // name gives an empty path.
            val baseIconPath = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/icons/"

            val emailIcon = if (!customerInfo.business_email_icon.isNullOrEmpty()) {
                "${baseIconPath}${customerInfo.business_email_icon}"
            } else ""

            val phoneIcon = if (!customerInfo.business_phone_icon.isNullOrEmpty()) {
                "${baseIconPath}${customerInfo.business_phone_icon}"
            } else ""

            val shareIcon = if (!customerInfo.share_app_icon.isNullOrEmpty()) {
                "${baseIconPath}${customerInfo.share_app_icon}"
            } else ""

            if (customerInfo.enable_business_email_bool == 1) {
                // The icon is marked black only when the configured colour is exactly "black"; the
                // same rule applies to the phone and share icons.
                val isEmailBlack = customerInfo.business_email_iconcolor?.isNotEmpty() == true &&
                        customerInfo.business_email_iconcolor == "black"
                if (!customerInfo.business_email_value.isNullOrEmpty()) {
                    sideMenuView!!.setEmailRow(customerInfo.business_email_title!!, emailIcon, isEmailBlack)
                }
            }
            if (customerInfo.enable_business_phone_bool == 1) {
                val isPhoneBlack = customerInfo.business_phone_iconcolor?.isNotEmpty() == true &&
                        customerInfo.business_phone_iconcolor == "black"
                if (!customerInfo.business_phone_value.isNullOrEmpty()) {
                    sideMenuView!!.setPhoneRow(customerInfo.business_phone_title!!, phoneIcon, isPhoneBlack)
                }
            }
            if (customerInfo.enable_share_app_bool == 1) {
                val isShareBlack = customerInfo.share_app_iconcolor?.isNotEmpty() == true &&
                        customerInfo.share_app_iconcolor == "black"
                if (!customerInfo.share_app_value.isNullOrEmpty()) {
                    sideMenuView!!.setShareRow(customerInfo.share_app_title!!, shareIcon, isShareBlack)
                }
            }

        }
    }

    /**
     * Dispatches on substrings of the item type, ignoring case, in the order email, share, phone;
     * a type containing both "email" and "share" is treated as email. Each contact action needs a
     * non-null value and does nothing without one.
     */
    override fun onMenuItemClick(item: AMSSideMenuItem) {
        AppUtils.error(HomeFragment::class.java.name, "On Item Click")

        val type = item.type.orEmpty()

        when {
            type.contains("email", true) -> {
                val email = item.value
                if (email != null) {
                    try {
                        // Sends ACTION_SENDTO with a mailto URI; if no app can handle it, the
                        // exception is printed.
                        val mailIntent = Intent(Intent.ACTION_SENDTO).apply {
                            data = "mailto:$email".toUri()
                        }
                        requireActivity().startActivity(mailIntent)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            type.contains("share", true) -> {
                val value = item.value
                if (value != null) {
                    // Opens the system share chooser with the item's value as plain text.
                    ShareCompat.IntentBuilder(requireContext())
                        .setType("text/plain")
                        .setText(value)
                        .setChooserTitle("Share URL")
                        .startChooser()
                }
            }

            type.contains("phone", true) -> {
                val phoneNumber = item.value
                if (phoneNumber != null) {
                    val dialIntent =
                        Intent(Intent.ACTION_DIAL, "tel:$phoneNumber".toUri())
                    try {
                        startActivity(dialIntent)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
            }

            else -> {
                // Other items are rebuilt as CustomProMenus so that HomeActivity can match them
                // against its tabs. Missing strings become empty, ios_in_app_url is blank, and
                // objectId is carried in item_icon_flaticon_attribution.
                val menuItem = CustomProMenus(
                    status = item.status,
                    item_name = item.title,
                    item_type = item.type.orEmpty(),
                    rest_base = item.restBase.orEmpty(),
                    slug = item.slug.orEmpty(),
                    post_type = item.postType,
                    item_title = item.itemTitle.orEmpty(),
                    web_view_url = item.url.orEmpty(),
                    individual_selected_item_id = item.selectedItemId.orEmpty(),
                    ios_in_app_url = "",
                    `object` = item.objectData.orEmpty(),
                    item_icon_flaticon_attribution = item.objectId.orEmpty(),
                    item_icon_flaticon_color = item.iconColor.orEmpty(),
                    is_custom_pro = item.isCustomPro,
                )

                val homeActivity = requireActivity() as HomeActivity
                // A found index switches to that tab. A result of -1 means no tab matched, so a
                // fragment is created and shown instead, and nothing happens if creation returns
                // null.
                val foundIndex =
                    homeActivity.findMenuIndex(menuItem.item_type, menuItem)
                AppUtils.error(HomeActivity::class.java.name, "position of item is ------------$foundIndex")
                if (foundIndex == -1) {
                    try {
                        homeActivity.createFragmentForMenu(menuItem)
                            ?.let { fragment ->
                                homeActivity.showFragment(fragment, true)
                                Unit
                            }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                } else {
                    homeActivity.selectTab(foundIndex)
                }
            }
        }

    }

    /**
     * Shows the sub menu overlay for item, refreshes the cached view reference, passes along the
     * slider's state and layout flag, and routes the overlay's events back to this fragment.
     */
    override fun showSubMenu(
        item: AMSSideMenuItem,
        composeMenuValue: MenuComposeState,
        isMainSectionSeparate: Boolean
    ) {
        binding.amsSideSubMenu.visibility = View.VISIBLE
        subSideMenu = binding.amsSideSubMenu
        subSideMenu?.setTitleName(item.title ?: "")
        subSideMenu?.showItem(
            item,
            composeMenuValue,
            isMainSectionSeparate
        )
        subSideMenu?.setAMSSideSubMenuListener(this)
    }

    /**
     * Only hides the overlay; its contents stay until the next showSubMenu call.
     */
    override fun hideSubMenu() {
        binding.amsSideSubMenu.visibility = View.GONE
    }

    /**
     * The footer actions read customer_information directly rather than an item's value, unlike
     * onMenuItemClick.
     */
    override fun shareApp() {
        ShareCompat.IntentBuilder(requireContext())
            .setType("text/plain")
            .setText(defaultData.theme?.app_settings?.customer_information?.share_app_value)
            .setChooserTitle("Share URL")
            .startChooser()
    }

    /**
     * If no mail app resolves the intent, the exception is printed and nothing opens.
     */
    override fun sendEmail() {
        try {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data =
                    "mailto:${defaultData.theme?.app_settings?.customer_information?.business_email_value}".toUri()
            }
            requireActivity().startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Opens the dialer prefilled with the business phone value; a missing handler is only printed.
     */
    override fun dialPhone() {
        val intent =
            Intent(Intent.ACTION_DIAL, "tel:${defaultData.theme?.app_settings?.customer_information?.business_phone_value}".toUri())
        try {
            startActivity(intent)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Pushes the screen through HomeActivity.showFragment with the same true flag used for menu
     * items; openContactScreen does the same with SettingsFragment.
     */
    override fun openInfoScreen() {
        (requireActivity() as HomeActivity).showFragment(
            ProfileFragment2(),
            true
        )
    }

    override fun openContactScreen() {
        (requireActivity() as HomeActivity).showFragment(
            SettingsFragment(),
            true
        )
    }

    /**
     * Starts the auth screen with FromStartUp set to false in its extras.
     */
    override fun openAuthScreen() {
        val authIntent = Intent(requireActivity(), AuthActivity::class.java)
        val newBundle = Bundle()
        newBundle.putBoolean("FromStartUp", false)
        authIntent.putExtras(newBundle)
        startActivity(authIntent)
    }

    /**
     * Needs an attached activity, since requireActivity throws otherwise.
     */
    override fun getApp(): Application {
        return requireActivity().application
    }

    companion object {

        /**
         * Picks an icon path prefix from ShopUtils by item_icon_type and appends item_icon. Any
         * type other than bold, light or regular, including null, uses the selectedRegion prefix.
         */
        private fun styledIconPath(
            item: CustomProMenus
        ): String {
            return when (item.item_icon_type) {
                "bold" -> {
                    ShopUtils.consentText + item.item_icon
                }

                "light" -> {
                    ShopUtils.selectedCurrency + item.item_icon
                }

                "regular" -> {
                    ShopUtils.selectedLanguage + item.item_icon
                }

                else -> {
                    ShopUtils.selectedRegion + item.item_icon
                }
            }
        }

        /**
         * Converts server menu children depth-first into side menu items. Every child is kept,
         * with status 1 and its index as position, and an empty list returns an empty ArrayList,
         * which ends the recursion.
         */
        private fun buildMenuItems(children: List<CustomMenuItem>): ArrayList<AMSSideMenuItem> {
            val sideMenuChildren = ArrayList<AMSSideMenuItem>()
            for ((index, menuItem) in children.withIndex()) {
                val child = AMSSideMenuItem()
                child.title = menuItem.title
                child.position = index.toString()
                child.status = 1
                child.type = menuItem.type
                child.url = menuItem.url
                child.children = buildMenuItems(menuItem.children)
                child.objectData = menuItem.`object`
                child.objectId = menuItem.object_id
                child.isCustomPro = false
                sideMenuChildren.add(child)
            }
            return sideMenuChildren
        }

        /**
         * Custom-pro counterpart of buildMenuItems. Children whose status is not 1 are dropped
         * together with their subtrees, positions come from item_position, and the caller's
         * allIconsBlack flag is passed unchanged to every level, so nested items never compute
         * their own.
         */
        private fun buildProMenuItems(
            children: List<CustomProMenus>,
            allIconsBlack: Boolean
        ): ArrayList<AMSSideMenuItem> {
            val sideMenuChildren = ArrayList<AMSSideMenuItem>()
            for (menuItem in children) {
                if (menuItem.status == 1) {
                    val child = AMSSideMenuItem()
                    child.iconPath = styledIconPath(menuItem)
                    child.title = menuItem.item_name
                    child.position = menuItem.item_position
                    child.status = menuItem.status
                    child.type = menuItem.item_type
                    child.url = menuItem.web_view_url
                    child.selectedItemId = menuItem.individual_selected_item_id
                    child.slug = menuItem.slug
                    child.restBase = menuItem.rest_base
                    child.itemTitle = menuItem.item_title
                    child.postType = menuItem.post_type
                    child.objectData = menuItem.`object`
                    child.value = menuItem.value
                    child.isCustomPro = true
                    child.children =
                        buildProMenuItems(menuItem.children ?: emptyList(), allIconsBlack)
                    child.useColor = allIconsBlack
                    sideMenuChildren.add(child)
                }
            }
            return sideMenuChildren
        }

        /**
         * True when every item's flaticon colour equals "black". An empty list also gives true,
         * since zero matches equals zero items, and if filtering throws, the error is printed and
         * true is returned. For example, three items with one coloured "white" give 2 != 3 and
         * return false.
         */
        private fun allIconsBlack(items: List<CustomProMenus>): Boolean {
            try {
                val countTask = items
                    .filter { it.item_icon_flaticon_color == "black" }
                if (countTask.size != items.size) {
                    return false
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
            return true
        }
    }
}
