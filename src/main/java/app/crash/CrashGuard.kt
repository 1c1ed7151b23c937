package app.crash

import app.model.t0_2
import sync.q2_2
import u9.b_2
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

        if (t0_2.b()) {
            // Only when t0_2.b() holds is the throwable passed on; the source is recorded above
            // either way, so isReported can be true without any report sent.
            q2_2.d(throwable)
            b_2(throwable, b_2.a_2.CrashShield).c()
        }
    }

    @JvmStatic
    fun isReported(source: Any): Boolean =
        reportedObjects.contains(source)
}
