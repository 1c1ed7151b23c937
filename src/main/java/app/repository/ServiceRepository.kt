package app.repository

import app.ui2.BaseRepository
import bf.ApiInterface

/**
 * Holds the API interface for service screens; request logic comes from BaseRepository.
 */
class ServiceRepository(val api: ApiInterface) : BaseRepository() {


}
