package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

/**
 * Holds only the API handle; headers come from the BaseRepository helpers.
 */
class UserRepository(val api: ApiInterface) : BaseRepository()
