package app.repository

import app.ui2.BaseRepository
import bf.ApiInterface

/**
 * Exposes apiInterface, which CustomSearchFetch uses to run search requests.
 */
class CustomSearchRepository(val apiInterface: ApiInterface) : BaseRepository() {

}
