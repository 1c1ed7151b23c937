package app.crash

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashGuard {

    @JvmField
    var enabled: Boolean = false

    // Weakly held, so reported objects can still be garbage collected
    @JvmField
    val reportedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun reportCrash(source: Any, throwable: Throwable?) {
        // While disabled nothing is recorded, so isReported stays false for every source.
        if (!enabled) return
        reportedObjects.add(source)

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            // Only when auto-logging of app events is on is the throwable passed on; the source is recorded above
            // either way, so isReported can be true without any report sent.
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isReported(source: Any): Boolean =
        reportedObjects.contains(source)
}
