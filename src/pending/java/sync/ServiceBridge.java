/*
 * Gathers unrelated static helpers, code-to-name lookups and three interface callbacks. The
 * helpers validate codes 1 to 4, combine hashes, append with a separator and chain a lambda call
 * with a composer call. The callbacks build a k0.q from a layout, start a background task when
 * enabled, and supply a clock reading.
 */
package sync;

import android.os.SystemClock;

public final class ServiceBridge implements k0.r_2, s9.m_2.a_2, io.sentry.transport.ICurrentDateProvider {

    /**
     * Returns 1 to 4 unchanged; any other value, e.g. 0, executes throw null and so raises
     * NullPointerException.
     */
    public static int validateCode(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw null;
        }
    }
    public static int combineHash(String str, int i, int i2) {
        // Example: "a".hashCode() is 97, so combineHash("a", 3, 31) gives (97 + 3) * 31 = 3100; a
        // null str throws NullPointerException.
        return (str.hashCode() + i) * i2;
    }

    /**
     * Changes sb in place and returns its whole content: a builder holding "x," with obj 5 and ','
     * returns "x,5,".
     */
    public static String appendSeparated(StringBuilder sb, Object obj, char sep) {
        sb.append(obj);
        sb.append(sep);
        return sb.toString();
    }

    public static void enqueueAndAck(r0.k_2 composer, z0.a_2 lambda, r0.k_2 target, Integer type, int msg) {
        lambda.g(new r0.o2_2<>(composer), target, type);
        composer.x(msg);
    }

    /**
     * Codes 1 to 5 map to names; anything else returns the text "null".
     */
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "ATTEMPT_MIGRATION";
            case 2:
                return "NOT_GENERATED";
            case 3:
                return "UNREGISTERED";
            case 4:
                return "REGISTERED";
            case 5:
                return "REGISTER_ERROR";
            default:
                return "null";
        }
    }

    @Override
    public k0.q b(k0.r0_2 layout) {
        k0.p_2 info = layout.e;
        return new k0.q(info.a(info.c), info.a(info.d), layout.b() == 1);
    }

    // When enabled, runs the task on the SDK executor unless the class is marked as crashing.
    @Override
    public final void e(boolean enabled) {
        if (enabled) {
            n9.f_2 instance = n9.f_2.a_5;
            if (!x9.a_2.b(n9.f_2.class)) {
                try {
                    n9.c_2 task = new n9.c_2();
                    s9.h0_2 utility = s9.h0_2.a;
                    try {
                        // Exceptions from the executor call are dropped; a Throwable escaping the
                        // outer block is passed to x9.a_2.a together with the class.
                        d9.y_2.c().execute(task);
                    } catch (Exception ignored) {
                    }
                } catch (Throwable th) {
                    x9.a_2.a(n9.f_2.class, th);
                }
            }
        }
    }

    @Override
    public final long getCurrentTimeMillis() {
        int marker = io.sentry.android.core.b_2.w;
        // Returns milliseconds since boot from the uptime clock, not wall-clock time, so values
        // restart from zero after a reboot.
        return SystemClock.uptimeMillis();
    }

    /**
     * Same lookup style for codes 1 to 4, with the text "null" for anything else.
     */
    public static String resultName(int i) {
        switch (i) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            case 4:
                return "INVALID_PAYLOAD";
            default:
                return "null";
        }
    }
}
