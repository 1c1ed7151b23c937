/*
 * Names a list type of CountryDataItem entries, adding no members of its own.
 */
package com.obdaria.moviesmafia.network.models.countries

import java.util.ArrayList

class CountryData : ArrayList<CountryDataItem>()
