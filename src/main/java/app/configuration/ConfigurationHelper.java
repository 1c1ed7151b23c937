/*
 * Finds configuration objects by class, either from a bundle entry under a fixed key or from a
 * list. It also adds a configuration to a copy of a list unless an instance of its class is
 * already there. The lookups return null when nothing matches.
 */
package app.configuration;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ConfigurationHelper {

    public static final ConfigurationHelper instance = new ConfigurationHelper();

    public static <T extends Configuration2> T getConfigurationFromBundle(Bundle bundle, Class<T> cls) {
        Serializable serializable;
        // Each of these cases yields null: a null bundle, a missing key, or a stored value of
        // another class. The assignment inside the condition runs only after the first two checks
        // pass.
        if (bundle == null || !bundle.containsKey("ZENDESK_CONFIGURATION") || !cls.isInstance(serializable = bundle.getSerializable("ZENDESK_CONFIGURATION"))) {
            return null;
        }
        return (T) serializable;
    }

    public static <T extends Configuration2> ArrayList<Configuration2> addConfiguration(List<Configuration2> list, T configuration) {
        ArrayList<Configuration2> arrayList = new ArrayList<>(list);
        // Always returns a new list and leaves the input untouched. The duplicate check uses
        // isInstance, so an element of a subclass of the new configuration's class also blocks the
        // add.
        if (findConfiguration(list, configuration.getClass()) == null) {
            arrayList.add(configuration);
        }
        return arrayList;
    }

    /**
     * Returns the first element in list order that is an instance of cls or a subclass. A null
     * list throws.
     */
    public static <T extends Configuration2> T findConfiguration(List<Configuration2> list, Class<T> cls) {
        Iterator<Configuration2> it = list.iterator();
        while (it.hasNext()) {
            T t = (T) it.next();
            if (cls.isInstance(t)) {
                return t;
            }
        }
        return null;
    }
}
