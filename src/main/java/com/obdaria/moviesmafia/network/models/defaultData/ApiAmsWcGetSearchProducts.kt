/*
 * A distinct ApiRoute type that adds nothing and keeps ApiRoute's default route values.
 */
package com.obdaria.moviesmafia.network.models.defaultData

class ApiAmsWcGetSearchProducts : ApiRoute()
