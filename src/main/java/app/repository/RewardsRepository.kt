/*
 * A BaseRepository subclass that exposes its ApiInterface as api for the rewards call objects.
 */
package app.repository

import app.network.ApiInterface
import app.ui2.BaseRepository

class RewardsRepository(val api: ApiInterface) : BaseRepository() {
}
