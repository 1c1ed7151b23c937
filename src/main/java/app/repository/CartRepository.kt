package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

/**
 * Used by VerifyCartItemsCall through apiInterface and buildHeaders; it adds no members of its
 * own.
 */
class CartRepository(val apiInterface: ApiInterface) : BaseRepository() {

}
