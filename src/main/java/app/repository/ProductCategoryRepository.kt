/*
 * Holds the ApiInterface, named api, that GetAllCategoriesSuspend calls to fetch categories.
 */
package app.repository

import app.ui2.BaseRepository
import app.network.ApiInterface

class ProductCategoryRepository(val api: ApiInterface) : BaseRepository()
