/*
 * Runs the change-password screen on top of BaseFragment, giving it the binding, an
 * ApiRepositoryTwo and the ProfileViewModel class. Once the view exists, onViewCreated loads the
 * default and login data from ApiData, sets up the title bar with a back button, and sends save
 * clicks through ViewClickListener. Results come back through viewModel.changePasswordResult and
 * are handled by ChangePasswordObserver. The title bar listener hooks other than the left button
 * have empty bodies.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentChangePasswordBinding
import app.listeners.ViewClickListener
import app.network.ApiInterface
import app.repository.ApiRepositoryTwo
import com.obvomex.baselibrary.titlebar.AMSTitleBar.TitleBarListener
import app.ui2.BaseFragment
import app.network.NetworkUtils
import app.viewmodel.ProfileViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obdaria.moviesmafia.R
import com.obdaria.moviesmafia.network.ApiData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.login.LoginData

class ChangePasswordFragment2 : BaseFragment<ProfileViewModel, FragmentChangePasswordBinding, ApiRepositoryTwo>(),
    TitleBarListener {
    /**
     * Filled from ApiData in onViewCreated and null before that.
     */
    var defaultData: DefaultData? = null
    /**
     * Filled from ApiData in onViewCreated and null before that, like defaultData.
     */
    var loginData: LoginData? = null

    override fun getApp(): Application =
        requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChangePasswordBinding {
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)
        return FragmentChangePasswordBinding.bind(view)
    }

    override fun createRepository(): ApiRepositoryTwo {
        // The API built with deferredTasks is cast to ApiInterface, so a different return type
        // fails here with a ClassCastException.
        return ApiRepositoryTwo(NetworkUtils.createDefaultApi(deferredTasks) as ApiInterface)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        // The back button set in onViewCreated is the only left button this screen uses.
        handleLeftButtonClick(leftButton, this)
    }

    /**
     * Required by TitleBarListener; this screen uses no right button or search, so these hooks do
     * nothing.
     */
    override fun onRightButtonClick(menuButton: AMSTitleBar.RightButton) {}

    override fun onSearchTextChanged(textValue: String) {}

    override fun onSearchClosed() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Creates the shared ApiData instance if none exists yet, before the data is read; the
        // same guard runs again before the login read.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        defaultData = ApiData.getDefaultData(requireContext())
        if (ApiData.instance == null) ApiData.instance = ApiData()
        loginData = ApiData.getLoginData(requireContext())
        binding.titleBar.setTitleBarHeading(getString(R.string.change_password))
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        // Save clicks go to ViewClickListener, which gets this fragment and the code 3.
        binding.saveButton.setOnClickListener(ViewClickListener(this, 3))

        // Bound to viewLifecycleOwner, so the observer stops with the view and is registered again
        // each time the view is recreated.
        viewModel.changePasswordResult.observe(
            viewLifecycleOwner,
            ChangePasswordObserver(this)
        )
    }

}
