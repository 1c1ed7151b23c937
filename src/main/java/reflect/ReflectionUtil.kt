/*
 * Wraps class lookup, method lookup and method invocation so that failures give null instead of
 * throwing. Whenever CrashGuard.isReported is true for this class, every call returns null at
 * once. Expected misses, such as a missing class or method, return null quietly. Any other
 * throwable is reported to CrashGuard first.
 */
package reflect

import app.crash.CrashGuard
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object ReflectionUtil {

    fun classForName(className: String): Class<*>? {
        if (CrashGuard.isReported(ReflectionUtil::class.java)) return null
        return try {
            Class.forName(className)
        } catch (_: ClassNotFoundException) {
            null
        } catch (t: Throwable) {
            CrashGuard.reportCrash(ReflectionUtil::class.java, t)
            null
        }
    }

    /**
     * getDeclaredMethod matches methods of any visibility declared on clazz itself, not inherited
     * ones.
     */
    fun findDeclaredMethod(clazz: Class<*>, name: String, vararg args: Class<*>): Method? {
        if (CrashGuard.isReported(ReflectionUtil::class.java)) return null
        return try { clazz.getDeclaredMethod(name, *args) }
               catch (_: NoSuchMethodException) { null }
        catch (t: Throwable) { CrashGuard.reportCrash(ReflectionUtil::class.java, t); null }
    }

    /**
     * getMethod matches public methods, including inherited ones.
     */
    fun findPublicMethod(clazz: Class<*>, name: String, vararg args: Class<*>): Method? {
        if (CrashGuard.isReported(ReflectionUtil::class.java)) return null
        return try { clazz.getMethod(name, *args) }
               catch (_: NoSuchMethodException) { null }
        catch (t: Throwable) { CrashGuard.reportCrash(ReflectionUtil::class.java, t); null }
    }

    fun invokeMethod(clazz: Class<*>, receiver: Any?, method: Method, vararg args: Any?): Any? {
        if (CrashGuard.isReported(ReflectionUtil::class.java)) return null
        return try {
            // A receiver of the wrong type makes cast throw, and that error is reported below. A
            // null receiver passes through unchanged, as a static call needs.
            val r = if (receiver != null) clazz.cast(receiver) else receiver
            method.invoke(r, *args)
        } catch (_: InvocationTargetException) { null }
          catch (_: IllegalAccessException) { null }
          catch (t: Throwable) { CrashGuard.reportCrash(ReflectionUtil::class.java, t); null }
    }

    const val NONE: Int = 0
}
