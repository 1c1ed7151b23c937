/*
 * Holds the ApiInterface that ForgotPasswordSuspend calls; everything else comes from
 * BaseRepository.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class ForgotPasswordRepository(val apiInterface: ApiInterface) : BaseRepository()
