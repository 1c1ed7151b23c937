package app.network

import com.obdaria.moviesmafia.network.models.asyncDashboard.DashboardData
import com.obdaria.moviesmafia.network.models.defaultData.DefaultData
import com.obdaria.moviesmafia.network.models.initData.InitData
import com.obdaria.moviesmafia.network.models.settings.SettingsData
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

/** The shop API. Each call takes the full URL that the default data (or the start chain) names. */
interface ApiInterface {

    @GET
    suspend fun getInitData(@Url token: String, @HeaderMap header: Map<String, String>): InitData

    @GET
    suspend fun getDefaultData(@Url token: String, @HeaderMap header: Map<String, String>): DefaultData

    @GET
    suspend fun getAppSettings(@Url token: String, @HeaderMap header: Map<String, String>): SettingsData

    @GET
    suspend fun getAsyncDashboard(@Url token: String, @HeaderMap header: Map<String, String>): DashboardData
}
