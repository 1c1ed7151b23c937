/*
 * Static helpers: a float hash combiner, a Compose call sequence that returns a state value, and a
 * mouse button name lookup.
 */
package app.cart.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.internal.ComposableLambda;

public final class PointerUtils {
    // ==================== HASH COMBINATION ====================

    public static int combineFloatHash(float a, int b, int c) {
        // Example: Float.hashCode(1.0f) is 1065353216, so combineFloatHash(1.0f, 0, 31) overflows
        // int and returns -1333788672.
        return (Float.hashCode(a) + b) * c;
    }

    /**
     * Order matters: the lambda runs with slot, composer and offset before the replaceable group
     * keyed by msg is opened, and the state is read last.
     */
    public static Object awaitValue(int offset, ComposableLambda lambda, SkippableUpdater slot,
                                    Composer key, int msg, MutableState state) {
        lambda.invoke(slot, key, offset);
        key.startReplaceableGroup(msg);
        return state.getValue();
    }

    /**
     * Unknown codes, including 0, return the text "null" rather than a null reference.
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
