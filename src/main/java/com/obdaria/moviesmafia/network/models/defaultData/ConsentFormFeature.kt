/*
 * Pairs nullable consent-form data with a status code; if omitted, data defaults to an empty
 * DataConsentFormFeature and status to 0.
 */
package com.obdaria.moviesmafia.network.models.defaultData

data class ConsentFormFeature(
    val `data`: DataConsentFormFeature? = DataConsentFormFeature(),
    val status: Int? = 0
)
