/*
 * Provides independent static helpers: a message lookup by integer kind, a three-part string join,
 * a read-only snapshot of a map, and a composition step that invokes a lambda and then opens two
 * replaceable groups. The methods keep no state, so they can be called in any order.
 */
package androidx.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.internal.ComposableLambda;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class i_2 {
    /**
     * Kinds 1 through 10 map to fixed format strings, several with %s placeholders for the caller
     * to fill. For example, 3 passes the first two checks and returns the erased-receiver message.
     * Any other value, including 0 or a negative number, reaches the innermost branch and throws a
     * NullPointerException.
     */
    public static String a(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                if (i != 7) {
                                    if (i != 8) {
                                        if (i != 9) {
                                            if (i != 10) {
                                                throw null;
                                            }
                                            return "Error resolution candidate for call %s";
                                        }
                                        return "Error scope for class %s with arguments: %s";
                                    }
                                    return "Scope for unsupported type %s";
                                }
                                return "Scope for error type %s";
                            }
                            return "A scope for common supertype which is not a normal classifier";
                        }
                        return "Scope for stub type %s";
                    }
                    return "Scope for abbreviation %s";
                }
                return "Error scope for erased receiver type";
            }
            return "Scope for integer literal type (%s)";
        }
        return "No member resolution should be done on captured type, it used only during constraint system resolution";
    }

    /**
     * Joins the three parts in argument order, so ("a", "b", "c") gives "abc". A null str2 or str3
     * appends the text "null", while a null str makes the StringBuilder constructor throw.
     */
    public static String b(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    /**
     * The map is copied before it is wrapped, so later changes to the argument do not show through
     * the returned view. Writes through the result throw UnsupportedOperationException.
     */
    public static Map c(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    /**
     * The lambda runs first with flags passed through unchanged. Only then are the two nested
     * groups opened, with firstKey outermost, and the caller must end both to keep the composer's
     * groups balanced.
     */
    public static void d(int flags, ComposableLambda lambda, SkippableUpdater slot, Composer composer, int firstKey, int secondKey) {
        lambda.invoke(slot, composer, flags);
        composer.startReplaceableGroup(firstKey);
        composer.startReplaceableGroup(secondKey);
    }
}
