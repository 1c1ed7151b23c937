/*
 * Shows the stores connected to the current app, read from ApiData's default data, as a selectable
 * list in an AMSMergeComposeView, and switches the app to whichever store the user picks.
 * onViewCreated first sets up the title bar and heading from the fromBottom and fromStart
 * arguments and from the host activity. It then turns each connected store into a MergeStore and
 * builds a MergeData holding the parent store's title, layout and map markers. The merge view
 * reports the choice back through onStoreSelected, which saves that store's credentials to
 * preferences and the startup globals before starting MainActivity.
 */
package app.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.databinding.FragmentMultiSiteBinding
import app.prefs.PreferenceUtils
import app.repository.SplashRepository
import app.network.ApiInterface
import app.network.NetworkUtils
import app.startup2.activeClientId
import app.startup2.activeClientSecret
import app.ui2.BaseFragment
import app.viewmodel.SplashViewModel
import ads.ShopUtils
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import mergeapp.models.MergeStore
import mergeapp.ui.ItemStyle
import mergeapp.ui.MergeAppListener
import mergeapp.ui.MergeData

/**
 * The fragment is its own merge view listener and title bar listener, so store picks and left
 * button taps arrive in its own methods.
 */
class MultiSiteFragment : BaseFragment<SplashViewModel, FragmentMultiSiteBinding, SplashRepository>(), MergeAppListener, TitleBarListener {

    /**
     * Assigned from the binding in onViewCreated; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mergeAppView: AMSMergeComposeView

    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMultiSiteBinding {
        return FragmentMultiSiteBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): SplashRepository {
        // The default API is built with the base fragment's deferredTasks and cast to
        // ApiInterface; a different returned type makes the cast throw.
        return SplashRepository(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)

    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }


    override fun onLeftButtonClick(type: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(type, this)
    }

    override fun onRightButtonClick(event: AMSTitleBar.RightButton) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mergeAppView = binding.amsMergeApp
        binding.titleBar.setTitleBarHeading(getString(R.string.make_a_selection))
        binding.titleBar.setTitleBarListener(this)
        binding.tvHeading.text = resources.getString(R.string.make_a_selection)
        // fromBottom true picks MENU or NONE by asking HomeActivity.shouldShowMenu, false picks
        // BACK, and a missing key keeps the layout's button. Under another host activity the cast
        // throws, and the catch leaves the button as it was.
        try {
            val bundle = this.arguments
            if (bundle != null) {
                if (bundle.containsKey("fromBottom")) {
                    if (bundle.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).shouldShowMenu()) {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
                        } else {
                            binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
                        }

                    } else {
                        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
                    }
                }
            }
        }catch (ex: Exception){

        }
        // fromStart true hides the title bar, false hides the inline heading and shows the title
        // bar, and a missing key keeps both as laid out.
        try {
            val bundle = this.arguments
            if (bundle != null) {
                if (bundle.containsKey("fromStart")) {
                    if (bundle.getBoolean("fromStart")) {
                        binding.titleBar.visibility = View.GONE
                    } else {
                        binding.tvHeading.visibility = View.GONE
                        binding.titleBar.visibility = View.VISIBLE
                    }
                }
            }
        }catch (ex: Exception){

        }
        mergeAppView.setMergeAppListener(this)

        if (activity is MainActivity) {
            (activity as MainActivity).mImagesGroup.visibility = View.GONE
        }
        // This runs after the argument checks, so inside HomeActivity the title bar ends up hidden
        // even when fromStart was false.
        if (activity is HomeActivity) {
            (activity as HomeActivity).hideBottomBar()
            binding.titleBar.visibility = View.GONE
            (activity as HomeActivity).updateChatFloatVisibility(View.GONE)
        }


        // The shared instance is created on demand before getDefaultData reads from it.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        val apiData = ApiData.getDefaultData(requireContext())

        val stores = apiData.multisite_connected_stores

        // With no connected stores, setMergeData is never called and the merge view keeps its
        // earlier content.
        if (!stores.isNullOrEmpty()) {
            val storeList = ArrayList<MergeStore>()
            for (i in stores.indices) {
                val store = MergeStore()
                store.clientId = stores[i].client_id
                store.countryIso = stores[i].country_iso
                store.clientSecret = stores[i].client_secret
                store.countryName = stores[i].country_name
                store.appName = stores[i].app_name
                store.isParent = stores[i].is_parent
                store.showAppIcon = stores[i].show_app_icon
                store.showAppName = stores[i].show_app_name
                store.showCountryFlag = stores[i].show_country_flag
                store.showCountryName = stores[i].show_country_name
                store.showSiteUrl = stores[i].show_site_url
                // If the saved client_id and activeClientId differ, a store matching either one is
                // flagged, so two stores can be current at once.
                val clientId = stores[i].client_id
                // Marks the store whose client id is the one currently in use
                store.isCurrent = (clientId == requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("client_id", "").toString() || stores[i].client_id == activeClientId)
                store.appId = stores[i].app_id.toString()
                var url = stores[i].store_url
                // Only a URL that begins with http is copied; any other value leaves storeUrl at
                // MergeStore's default.
                if (!url.isNullOrEmpty() && url.startsWith("http")){
                    store.storeUrl = stores[i].store_url
                }
                // The flag wins over the app icon: for example, show_country_flag 1 with
                // country_iso IN gives flag_url followed by in.png. A null directory chain makes
                // Kotlin's nullable plus put the text null at the front.
                if (stores[i].show_country_flag == 1) {
                    store.imageUrl = apiData.aws_directory?.countriesFlagUrl?.flag_url + stores[i].country_iso.lowercase() + ".png"
                } else if (stores[i].show_app_icon == 1) {
                    // Built as aws_url/user_id/app_id/ plus the icon directory and file name; with
                    // neither option set, imageUrl is left unset.
                    store.imageUrl = apiData.aws_url + "/" + stores[i].user_id + "/" + stores[i].app_id + "/" + apiData.aws_directory?.appIcon?.display + stores[i].app_icon_image
                }
                storeList.add(store)
            }
            val mergeData = MergeData()
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // The stores are read from ApiData a second time to fill the header and map settings.
            val multisiteConnectedStores = ApiData.getDefaultData(requireContext()).multisite_connected_stores
            if (!multisiteConnectedStores.isNullOrEmpty()) {
                // The parent entry sets tempAppId and isShowLocations, and later entries in this
                // same loop read both, so the list order decides which stores get markers and
                // which folder they use.
                var tempAppId = ""
                for (stores1 in multisiteConnectedStores) {
                    if (stores1.is_parent == 1) {
                        if (stores1.title.isNotEmpty()) {
                            mergeData.title = stores1.title
                        }
                        mergeData.isShowLocations = stores1.show_locations == 1
                        mergeData.showDistance = stores1.show_distance == 1
                        tempAppId = stores1.app_id.toString()
                        // Only the exact text layout-1 gives layoutType 1; any other value,
                        // including null, gives 0.
                        if (stores1.layout == "layout-1") {
                            mergeData.layoutType = 1
                        } else {
                            mergeData.layoutType = 0
                        }
                    }
                    if (mergeData.isShowLocations) {
                        // A store with no coordinates, or with a latitude or longitude of exactly
                        // zero, gets no map item.
                        if (stores1.map_coordinates != null && stores1.map_coordinates!!.latitude != 0.0 && stores1.map_coordinates!!.longitude != 0.0) {
                            var locationImage = ""
                            if (!stores1.location_marker_image.isNullOrEmpty()) {
                                // The marker path uses the account's user_id with the parent's app
                                // id, while the store icon URL above uses each store's own user_id
                                // and app_id.
                                locationImage = apiData.aws_url + "/" + apiData.user_id + "/" + tempAppId + "/" + apiData?.aws_directory?.icons?.flaticon +
                                        "/" + stores1.location_marker_image
                            }
                            // Each marker colour is the hex of the first entry in its colour
                            // object, with a fixed hex fallback; is_black_icon falls back to 0.
                            val item = ItemStyle(
                                    stores1.is_parent,
                                    stores1.map_coordinates?.latitude ?: 0.0,
                                    stores1.map_coordinates?.longitude ?: 0.0,
                                    stores1.app_name,
                                    stores1.country_name,
                                    stores1.app_id.toString(),
                                    locationImage,
                                    stores1.selected_location_marker_color_object?.app_data?.colors?.get(0)?.hex
                                            ?: "#FF4848",
                                    stores1.location_marker_color_object?.app_data?.colors?.get(0)?.hex
                                            ?: "#838383",
                                    stores1.is_black_icon ?: 0
                            )
                            // If items is null, the safe call drops this marker without error.
                            mergeData.items?.add(item)
                        }
                    }
                }
            }

            // The store list goes in as a read-only copy, together with the header and marker
            // settings.
            mergeAppView.setMergeData(storeList.toList(), mergeData)
        }
    }

    override fun onTextEntered(text: String) {

    }

    override fun onSelectionCleared() {

    }

    /**
     * The steps run in order, so a null clientSecret throws at its !! after client_id is already
     * saved; the catch only prints the trace and MainActivity is not started.
     */
    override fun onStoreSelected(mergeStore: MergeStore) {
        try {
            PreferenceUtils.setString(
                requireContext(),
                "client_id",
                mergeStore.clientId!!
            )
            PreferenceUtils.setString(
                requireContext(),
                "client_secret",
                mergeStore.clientSecret!!
            )
            // This marks that the app is now running in multi-site mode; the app name falls back
            // to an empty value when the store has none.
            PreferenceUtils.setBoolean(requireContext(), "multiSite", true)
            PreferenceUtils.setString(requireContext(), "MergeAppName", mergeStore.appName?:"")
            activeClientId = mergeStore.clientId!!
            activeClientSecret = mergeStore.clientSecret!!
            ShopUtils.setInitialized(true)
            startActivity(Intent(requireContext(), MainActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
