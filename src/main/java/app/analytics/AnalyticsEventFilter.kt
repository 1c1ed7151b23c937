/*
 * Removes app events from a batch when fetched app settings mark their names as deprecated, and
 * records events that only have deprecated parameters. loadDeprecatedEvents parses the
 * restrictive-data setting JSON into the shared deprecatedEventNames set and deprecatedEvents
 * list. filterDeprecatedEvents then strips matching events from a batch in place, but only while
 * enabled is true, so loading has to happen first for any name to match. Both methods return at
 * once after CrashGuard has a report for this object, and hand unexpected throwables to CrashGuard
 * instead of letting them escape.
 */
package app.analytics

import app.crash.CrashGuard
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONObject

object AnalyticsEventFilter {
    /**
     * While false, filterDeprecatedEvents leaves every batch unchanged.
     */
    @JvmField
    var enabled = false
    @JvmField
    val deprecatedEvents = ArrayList<DeprecatedEventInfo>()
    @JvmField
    val deprecatedEventNames = HashSet<String>()
    @JvmStatic
        fun filterDeprecatedEvents(events: ArrayList<AppEvent>) {
        if (CrashGuard.isReported(AnalyticsEventFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Removal goes through the iterator so the list can shrink while it is walked; calling
            // events.remove inside a for loop would throw ConcurrentModificationException.
            val iter = events.iterator()
            while (iter.hasNext()) {
                val event = iter.next()
                if (deprecatedEventNames.contains(event.name)) {
                    iter.remove()
                }
            }
        } catch (e: Throwable) {
            CrashGuard.reportCrash(AnalyticsEventFilter::class.java, e)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashGuard.isReported(this)) {
            return
        }
        try {
            val appId = FacebookSdk.getApplicationId()
            // Without settings the method returns and both collections keep what they held.
            val settings = FetchedAppSettingsManager.queryAppSettings(appId, false)
                ?: return
            val eventsString = settings.restrictiveDataSetting
            // A null or empty setting leaves both collections untouched.
            if (eventsString != null && eventsString.isNotEmpty()) {
                val json = JSONObject(eventsString)
                deprecatedEvents.clear()
                for (key in json.keys()) {
                    val eventInfo = json.getJSONObject(key)
                    if (eventInfo == null) {
                        continue
                    }
                    // optBoolean gives false for a missing key, so
                    // {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}} adds "a"
                    // to the names and DeprecatedEventInfo("b", ["x"]) to the list.
                    val isDeprecated = eventInfo.optBoolean("is_deprecated_event")
                    if (isDeprecated) {
                        deprecatedEventNames.add(key)
                    } else {
                        val deprecatedParams = eventInfo.optJSONArray("deprecated_param")
                        // Starts with an empty list, which is kept when deprecated_param is
                        // absent.
                        val deprecatedEvent = DeprecatedEventInfo(key, ArrayList<String>())
                        if (deprecatedParams != null) {
                            deprecatedEvent.deprecatedParams = Utility.convertJSONArrayToList(deprecatedParams)
                        }
                        deprecatedEvents.add(deprecatedEvent)
                    }
                }
            }
        } catch (e: Exception) {
            // malformed settings are ignored
        } catch (e: Throwable) {
            CrashGuard.reportCrash(this, e)
        }
    }

    class DeprecatedEventInfo(val eventName: String, var deprecatedParams: List<String>)
}
