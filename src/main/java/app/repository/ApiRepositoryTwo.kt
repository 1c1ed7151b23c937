/*
 * Declares ApiRepositoryTwo, keeping its ApiInterface as a property and passing it to
 * ProfileRepository.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class ApiRepositoryTwo(val apiInterface: ApiInterface) : ProfileRepository(apiInterface)
