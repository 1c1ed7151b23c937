/*
 * Nests the folder names for each asset group under small Serializable holders, each wrapping one
 * nullable string.
 */
package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** Folder names under aws_url for icons, backgrounds and logos. */
data class AwsDirectory(
    val icons: AwsIcons? = null,
    val consent: AwsBackground? = null,
    val loginRegister: AwsLoginRegister? = null,
    val countriesFlagUrl: CountriesFlagUrl? = null,
    val appIcon: AwsAppIcon? = null
) : Serializable

/**
 * One folder name for each icon set, and any of them may be null.
 */
data class AwsIcons(
    val bold: String? = null,
    val light: String? = null,
    val regular: String? = null,
    val flaticon: String? = null
) : Serializable

/**
 * Login screen assets reuse the single-field holders below, one for the background and one for the
 * logo.
 */
data class AwsLoginRegister(
    val loginBackground: AwsBackground? = null,
    val loginLogo: AwsLogo? = null
) : Serializable

/**
 * Shared by the consent entry and the login background.
 */
data class AwsBackground(val background: String? = null) : Serializable

data class AwsLogo(val logo: String? = null) : Serializable

data class AwsAppIcon(val display: String? = null) : Serializable
