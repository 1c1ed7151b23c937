/*
 * Holds the ApiInterface shared by the review-listing, rating and review-submission calls.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class ReviewsRepository(val apiInterface: ApiInterface) : BaseRepository()
