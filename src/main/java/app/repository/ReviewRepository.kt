/*
 * Declares a repository for reviews that holds only the API interface.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class ReviewRepository(val apiInterface: ApiInterface) : BaseRepository()
