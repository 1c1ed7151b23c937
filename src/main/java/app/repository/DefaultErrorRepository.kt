package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

/**
 * Holds the API for the start-up retry screen, whose fetch classes reload default data, settings
 * and the dashboard.
 */
class DefaultErrorRepository(val api: ApiInterface) : BaseRepository()
