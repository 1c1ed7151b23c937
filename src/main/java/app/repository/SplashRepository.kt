package app.repository

import app.ui2.BaseRepository
import bf.ApiInterface

/**
 * Holds the API interface that the Splash fetch classes call directly.
 */
class SplashRepository(val api: ApiInterface) : BaseRepository() {


}
