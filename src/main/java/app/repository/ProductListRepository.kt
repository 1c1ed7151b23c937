package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

/**
 * Shared by wishlist calls, which reach the API through apiInterface.
 */
class ProductListRepository(val apiInterface: ApiInterface) : BaseRepository()
