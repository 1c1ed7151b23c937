package com.obdaria.moviesmafia.network.models.customerLanguage

import java.io.Serializable

/** An app language: systemCode sets the app locale, code matches the shop's language (e.g. he_IL). */
data class CustomerLanguageModel(
    val name: String = "",
    val nativeName: String = "",
    val systemCode: String = "",
    val code: String = ""
) : Serializable
