/*
 * Holds home screen results as LiveData of Resource, filled by separate fetch and task classes,
 * which reach the shared repository through this view model.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.HomeRepository
import app.network.Resource
import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardData
import com.obdaria.moviesmafia.network.models.userProfile.UserProfileData

class HomeViewModel(
    val repository: HomeRepository
) : ViewModel() {

    val dashboard = MutableLiveData<Resource<DashboardData>>()
    val userProfile = MutableLiveData<Resource<UserProfileData>>()
    val wishListIds = MutableLiveData<Resource<ArrayList<String>>>()
    /**
     * Written by HomeRemoveWishListTask with its removal result.
     */
    val cartIds = MutableLiveData<Resource<ArrayList<String>>>()


}
