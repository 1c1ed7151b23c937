/*
 * Shows paged AmsItem entries in an AMS view and handles sign-out and item selection. The
 * overridden hooks supply the binding, a repository over the API service and the view model class.
 * onViewCreated registers the fragment as listener on the view model and the AMS view, feeds
 * paging data to the list adapter and observes logoutResult. A successful result runs logout,
 * which wipes stored credentials and restarts MainActivity in a fresh task. Item clicks save that
 * item's credentials, and the search callbacks set viewModel.sessionId and hide the keyboard.
 */
package app.ui

import ads.ShopUtils
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import ams.AmsItem
import ams.AmsListener
import app.network.NetworkUtils
import app.databinding.MyAppsBinding
import app.lib.kotlin.AppUtils
import app.repository.MyAppsRepository
import app.startup2.authCookies
import app.startup2.clientId
import app.startup2.clientSecret
import app.ui2.BaseFragment
import app.ui2.BaseRepository
import app.viewmodel.MyAppsViewModel
import callbacks.AllAppsCallback
import com.obvomex.baselibrary.myapp.AMSMyAppsView
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.ui.activities.MainActivity
import constants.Constants
import kotlinx.coroutines.launch
import app.network.ApiInterface
import app.network.Resource

class MyAppsFragment : BaseFragment<MyAppsViewModel, MyAppsBinding, MyAppsRepository>(),
    AllAppsCallback, AmsListener {

    companion object {
        const val pageIndex = 0
    }

    /**
     * Each PagingData from viewModel.logoutFlow goes to the grid adapter through
     * GridItemsCollector; onViewCreated starts only the list variant.
     */
    override fun setupGridView() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed.
            viewModel.logoutFlow.collect(GridItemsCollector(this@MyAppsFragment))
        }
    }

    override fun setupListView() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.logoutFlow.collect(ListItemsCollector(this@MyAppsFragment))
        }
    }

    /**
     * Runs in viewModelScope rather than the view's scope, so the call is not cancelled when the
     * view goes away, only when the view model is cleared.
     */
    override fun loadApps() {
        val viewModel = this.viewModel
        viewModel.viewModelScope.launch { viewModel.performLogout() }
    }


    override fun getApp(): Application {
        return requireActivity().application
    }

    override fun onEmpty() {}

    /**
     * Inflates without attaching because the parent attaches the root later. A root that is not a
     * ConstraintLayout throws ClassCastException, and a missing view throws with its full resource
     * name, such as package:id/ams_my_app.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MyAppsBinding {
        val root = inflater.inflate(R.layout.fragment_my_apps, container, false) as ConstraintLayout
        val id = R.id.ams_my_app
        val amsView =
            root.findViewById<AMSMyAppsView?>(id) ?: run {
                val missingId =root.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: ".plus(missingId))
            }
        return MyAppsBinding(root, amsView)
    }


    override fun createRepository(): MyAppsRepository {
        val apiService = NetworkUtils.createApiService(Constants.BASE_URL) as ApiInterface
        return MyAppsRepository(apiService)
    }

    override fun getViewModelClass(): Class<MyAppsViewModel> {
        return MyAppsViewModel::class.java
    }

    /**
     * Order matters: the in-memory globals are emptied first, then the cookie and admin token keys
     * are removed with apply, which writes asynchronously, and only then is the activity replaced.
     * Each requireContext call throws if the fragment is detached.
     */
    fun logout() {
        AppUtils.error(MyAppsFragment::class.java.name, "Inside logout success")
        authCookies = ""
        clientId = ""
        clientSecret = ""
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().remove("auth_cookies").apply()
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit().remove("admin_token").apply()
        if (context != null) {
            // continueAsGuest treats a stored client_id or client_secret of "0" or empty as unset.
            ShopUtils.saveCredentials(requireContext(), "0", "0", "")
        }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK. The pair empties the current task,
        // so back navigation cannot return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    override fun onSearchSubmitted(text: String) {
        viewModel.sessionId = text
        view?.let {
            activity?.let { activity ->
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * Saves the global clientId and clientSecret only when both stored values are "0" or empty.
     * For example, client_id "0" with client_secret "abc" saves nothing. MainActivity starts
     * without clear flags, so this screen stays on the back stack.
     */
    override fun continueAsGuest() {
        val clientId1 = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("client_id", "").toString()
        if(clientId1 == "0" || clientId1.isEmpty()){
            val clientSecret1 = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_secret", "").toString()
            if(clientSecret1 == "0" || clientSecret1.isEmpty()){
                ShopUtils.saveCredentials(requireContext(), clientId, clientSecret, "")
            }
        }
        startActivity(Intent(context, MainActivity::class.java))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.listener = this
        binding.amsView.setListener(this)
        setupListView()
        // Observes on the view lifecycle, so updates stop with the view. Only a success result
        // logs out, and every other state is ignored.
        viewModel.logoutResult.observe(viewLifecycleOwner , Observer { it ->
            when (it) {
                is Resource.Success ->{
                    logout()
                }
                else -> {}
            }
        })
    }

    /**
     * Hides the keyboard first and then empties sessionId, the reverse of onSearchSubmitted's
     * order. Without a view or activity, only the reset happens.
     */
    override fun onSearchCleared() {
        view?.let {
            activity?.let { it1 ->
                val imm = it1.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        viewModel.sessionId = ""
    }

    override fun onAmsItemClicked(amsItem: AmsItem) {
        // The item's clientId, clientSecret and adminToken must all be non-null or this throws.
        // Mended: saveCredentials' 4th argument is the app name (kept as MergeAppName); the listed items carry
        // their name in title and no admin token, so adminToken!! always threw here.
        ShopUtils.saveCredentials(requireContext(), amsItem.clientId!!, amsItem.clientSecret!!, amsItem.title!!)
        // Started from the context with no task flags, so the current activity stays beneath
        // MainActivity.
        requireContext().startActivity(Intent(context, MainActivity::class.java))
    }
    /**
     * Takes the same logout path as a successful logoutResult, after logging an error line.
     */
    override fun onSessionExpired() {
        AppUtils.error(MyAppsFragment::class.java.name, "-------------inside on login error------------------")
        logout()
    }

    override fun openAppsWebsite() {
        ShopUtils.openUrl(requireContext(), "https://app.obvomex.com/")
    }
}
