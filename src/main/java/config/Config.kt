package config

/** Build-time settings. */
object BuildConfig {
    /**
     * The starting value of environment unless launch extras override it.
     */
    const val ENVIRONMENT = "live"
}

/** The environment the app runs in (dev, test, stage or live); launch extras may override it. */
var environment = BuildConfig.ENVIRONMENT
var environmentOverridden = false

/** The builder console host and realtime key of the environment, set by MainActivity.setEnvironment. */
var baseUrl = ""
var pusherKey = ""
/**
 * Set by storeLoginToken together with the preference of the same name.
 */
var adminToken = ""

/** A back end on this machine that answers for every API host (setting: system property shop.backend), or null. */
val localBackend: String? get() = System.getProperty("shop.backend")

/** A Sentry DSN that reports go to instead of the manifest's (setting: system property sentry.dsn, e.g. a local stand-in), or null. */
val sentryDsn: String? get() = System.getProperty("sentry.dsn")
