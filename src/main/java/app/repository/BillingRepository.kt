/*
 * Holds the ApiInterface that UpdateBillingDetailsSuspend calls to change billing details.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class BillingRepository(val apiInterface: ApiInterface) : BaseRepository()
