package app.repository

import app.ui2.BaseRepository
import network.ApiInterface

/**
 * Exposes the client as api; sibling repositories name it apiInterface instead.
 */
class ApiRepositoryOne(val api: ApiInterface) : BaseRepository()
