/*
 * A BaseRepository subclass that holds an ApiInterface and adds no calls of its own.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

class ApiRepository(val apiInterface: ApiInterface):BaseRepository(){

}
