package com.obdaria.moviesmafia.network.models.defaultData

import java.io.Serializable

/** The app's look and behaviour as set in the builder. */
data class Theme(
    val app_settings: AppSettings? = null,
    val base_style: BaseStyle? = null,
    val dashboard_screen: DashboardScreen? = null,
    val loginSignupScreen: LoginsignupScreen? = null,
    val subscription_add_ons: SubscriptionAddOns? = null,
    val app_monetization: AppMonetization? = null
) : Serializable
