/*
 * Static helpers that fetch the activity's default view-model factory, name numeric states and
 * combine a list hash with two ints.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUtils {
    public static ViewModelProvider.Factory requireActivityViewModelFactory(Fragment fragment, String str) {
        ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity()
                .getDefaultViewModelProviderFactory();
        // str is the message used if the factory is null; requireActivity throws
        // IllegalStateException when the fragment has no activity.
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, str);
        return defaultViewModelProviderFactory;
    }

    /**
     * Maps 1 to IDLE, 2 to QUEUING, 3 to QUEUED and 4 to RUNNING; any other number, including 0,
     * gives the text "null", not a null reference.
     */
    public static String stateName(int i) {
        if (i == 1) {
            return "IDLE";
        }
        if (i == 2) {
            return "QUEUING";
        }
        if (i == 3) {
            return "QUEUED";
        }
        if (i != 4) {
            return "null";
        }
        return "RUNNING";
    }

    public static int combineHash(List list, int i, int i2) {
        // Example: a list hash of 10 with i = 3 and i2 = 31 gives (10 + 3) * 31 = 403; int
        // arithmetic wraps on overflow.
        return (list.hashCode() + i) * i2;
    }
}
