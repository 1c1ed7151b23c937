package com.obdaria.moviesmafia.network.models.defaultData

/** The app_monetization_data array, also cached as JSON in preferences. */
class AppMonetizationData : ArrayList<AppMonetizationDataItem>()
