package app.cart.ui;

import r0.h1_2;
import r0.o2_2;

public final class PointerUtils {
    // ==================== HASH COMBINATION ====================

    public static int combineFloatHash(float a, int b, int c) {
        // Sums and multiplies in int arithmetic, so large values wrap; for example a=0.0f (hash
        // 0), b=5, c=31 gives 155.
        return (Float.hashCode(a) + b) * c;
    }

    public static Object awaitValue(int offset, z0.a_2 lambda, o2_2 slot,
                                    r0.j_2 key, int msg, h1_2 state) {
        // The slot must be filled before the key receives msg and before the state is read.
        lambda.g(slot, key, offset);
        key.x(msg);
        return state.getValue();
    }

    /**
     * Unknown buttons map to the literal text "null".
     */
    public static String buttonName(int button) {
        switch (button) {
            case 1:
                return "Left";
            case 2:
                return "Middle";
            case 3:
                return "Right";
            default:
                return "null";
        }
    }
}
