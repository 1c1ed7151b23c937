/*
 * Holds two independent LiveData slots for menu results, which are filled by the primary and
 * secondary menu fetch extensions.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repository.ServiceRepository
import com.obdaria.moviesmafia.network.models.customMenu.CustomMenu

class MenuViewModel(val repository: ServiceRepository): ViewModel(){
    val primaryMenu = MutableLiveData<Resource<CustomMenu>>()
    val secondaryMenu = MutableLiveData<Resource<CustomMenu>>()
}
