/*
 * Declares ApiRepositoryOne, which only passes its ApiInterface up to PaymentsRepository.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class ApiRepositoryOne(api: ApiInterface) : PaymentsRepository(api)
