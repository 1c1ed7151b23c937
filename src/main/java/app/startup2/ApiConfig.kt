package app.startup2

import config.adminToken

/** The client id and secret the app identifies itself with (headers AmsClientID / AmsClientSecret). */
object ApiConfig {
    var clientId = ""
    var clientSecret = ""
}

/**
 * Delegated properties: all three pairs read and write the same two ApiConfig fields, so setting
 * one changes all.
 */
var amsClientId: String by ApiConfig::clientId
var amsClientSecret: String by ApiConfig::clientSecret
var clientId: String by ApiConfig::clientId
var clientSecret: String by ApiConfig::clientSecret
var activeClientId: String by ApiConfig::clientId
var activeClientSecret: String by ApiConfig::clientSecret

/** Demo builds send a demo token header. */
var isDemoApp = false

/** The builder account's admin token (stored as config.adminToken) and web cookies (preview app sign-in). */
var token: String by ::adminToken
var authCookies = ""

/** The environment the init call is made for. */
object AppEnvironment {
    /**
     * Read on every access, so it follows config.environment.
     */
    val environment get() = config.environment
}
