/*
 * Supplies the shared plumbing for fragments hosted by HomeActivity or MainActivity. Subclasses
 * provide a binding, a repository, the Application and a view-model class, and onCreateView wires
 * them into a view model. Navigation helpers forward to HomeActivity only while the fragment is
 * added. A back-press callback registered in onCreate chooses between popping, an exit sheet and
 * closing the task. Lifecycle overrides keep the resumed fragment's class name in
 * ShopUtils.lastError and pass each state change to AppUtils.error.
 */
package app.ui2

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ads.ShopUtils
import app.lib.kotlin.AppUtils
import app.network.NetworkUtils
import app.ui.StartupFragment
import app.viewmodel.factory.BaseViewModelFactory
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VM : ViewModel, B : ViewBinding, R : BaseRepository> : Fragment() {

    lateinit var binding: B
    val deferredTasks = NetworkUtils

    /**
     * Like binding, this is assigned only in onCreateView, so subclasses may read it from
     * onViewCreated onward but not in onCreate.
     */
    lateinit var viewModel: VM
    abstract fun getViewModelClass(): Class<VM>

    abstract fun getApp(): Application

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B
    abstract fun createRepository(): R

    /**
     * Requires a HomeActivity host; any other host makes the cast fail, and that exception is
     * printed rather than thrown, so the call does nothing.
     */
    fun showFragment(pFragment: BaseFragment<*, *, *>) {
        try {
            if (isAdded) {
                (requireActivity() as HomeActivity).showFragment(pFragment, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Goes through the fragment's resources, which need an attached context.
     */
    fun getDrawable2(id: Int): Drawable {
        val res = resources
        return res.getDrawable(id)
    }

    /**
     * Returns false when ShopUtils reports no network, after showing StartupFragment and hiding
     * the bottom bar if the host is HomeActivity; a null context throws before the check.
     */
    fun checkInternet(context: Context?, baseFragment: BaseFragment<*, *, *>): Boolean {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!
        if (!ShopUtils.isNetworkConnected(context!!)) {
            if (requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).showFragment(StartupFragment(), true)
                (requireActivity() as HomeActivity).hideBottomBar()
            }
            return false
        }
        return true
    }

    /**
     * Follows the same added-and-HomeActivity rule as showFragment; a failed cast is printed and
     * the click goes unhandled.
     */
    fun handleLeftButtonClick(leftbutton: AMSTitleBar.LeftButton, fragment: Fragment) {
        try {
            if (isAdded)
                (requireActivity() as HomeActivity).onLeftButtonClick(leftbutton, fragment)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Leaves the actual removal to HomeActivity.notifyFragmentChange; when detached or on any
     * other host nothing happens.
     */
    fun popFragment() {
        if (isAdded && requireActivity() is HomeActivity) {

            (requireActivity() as HomeActivity).notifyFragmentChange(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments Bundle is captured here so the callback below can read fromBottom later.
        val bundle = arguments
        val parent: BaseFragment<*, *, *> = this
        // Because the callback is bound to this fragment's lifecycle, it runs only while the
        // fragment is started and is removed on destroy; passing true makes it take every back
        // press in that window.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Fragments opened from the bottom bar leave the screen instead of popping
                        if (bundle != null && bundle.containsKey("fromBottom")) {
                            // Example: fromBottom=false pops this fragment, while fromBottom=true
                            // shows the exit sheet on HomeActivity and calls finishAffinity on
                            // MainActivity.
                            val fromBottom = bundle.getBoolean("fromBottom")
                            if (parent.isAdded) {
                                if (!fromBottom)
                                    parent.popFragment()
                                else {
                                    try {
                                        if (parent.requireActivity() is HomeActivity) {
                                            (parent.requireActivity() as HomeActivity).showExitSheet()
                                        } else {
                                            (parent.requireActivity() as MainActivity).finishAffinity()
                                        }
                                    } catch (e: java.lang.Exception) {
                                        (parent.requireActivity() as MainActivity).finishAffinity()
                                    }
                                }
                            }
                        } else {
                            // Without the key, back always pops, whatever the host.
                            parent.popFragment()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Final so every subclass follows the same order: binding first, then a new repository handed
     * to BaseViewModelFactory together with getApp().
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        val repo = createRepository()
        val factory = BaseViewModelFactory(repo, getApp())
        // The provider is scoped to this fragment and returns the existing view model after the
        // view is recreated, so the factory and repository made above are used only the first
        // time.
        viewModel = ViewModelProvider(this, factory)[getViewModelClass()]
        return binding.root
    }

    /**
     * Final, so subclasses cannot hook destroy or detach; the log call runs after the framework's
     * own work.
     */
    final override fun onDestroy() {
        super.onDestroy()
        AppUtils.error(javaClass.name,"DESTROYED")
    }

    final override fun onDetach() {
        super.onDetach()

        AppUtils.error(javaClass.name,"DETACHED")
    }

    override fun onPause() {
        super.onPause()
        // Cleared here and set again in onResume, so lastError names a fragment only while that
        // fragment is resumed.
        ShopUtils.lastError = ""
        AppUtils.error(javaClass.name,"PAUSED")
    }

    override fun onResume() {
        super.onResume()
        // Remembers which fragment is currently in the foreground
        ShopUtils.lastError = javaClass.name


        AppUtils.error(javaClass.name,"RESUMED")
    }

    override fun onStop() {
        super.onStop()
        AppUtils.error(javaClass.name,"STOPPED")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        AppUtils.error(javaClass.name,"VIEW CREATED")
    }
}
