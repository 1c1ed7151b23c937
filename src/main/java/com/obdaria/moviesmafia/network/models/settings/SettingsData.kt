package com.obdaria.moviesmafia.network.models.settings

/** The all-settings answer: a JSON array of {id, value}. */
class SettingsData : ArrayList<SettingsDataItem>()
