package app.repository

import app.ui2.BaseRepository
import network.ApiInterface

/**
 * Holds the client that fetchPostsSuspend reads through apiInterface.
 */
class PostListRepository(val apiInterface: ApiInterface) : BaseRepository()
