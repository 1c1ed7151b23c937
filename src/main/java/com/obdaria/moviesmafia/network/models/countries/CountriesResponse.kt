package com.obdaria.moviesmafia.network.models.countries

/** The countries endpoint returns the same items as [CountryDataItem]. */
typealias CountriesResponse = CountryDataItem
