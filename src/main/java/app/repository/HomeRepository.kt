/*
 * A BaseRepository subclass that holds an ApiInterface; RemoveWishListCall reaches the API through
 * it.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

class HomeRepository(val apiInterface: ApiInterface):BaseRepository() {

}
