package app.configuration;

import java.util.Map;

/**
 * An adapter class for {@link ConfigurationHelper}. It has only legacy methods to support configuration retrieval
 * from Map
 */
@Deprecated
public final class LegacyConfigurationHelper {

    public static final ConfigurationHelper configurationHelper = new ConfigurationHelper();

    /**
     * Same lookup as the bundle variant, for a raw Map: null map, missing key or wrong type all
     * give null.
     */
    public static <T extends Configuration2> T findConfigurationInMap(Class<T> cls, Map map) {
        if (map != null && map.containsKey("ZENDESK_CONFIGURATION")) {
            Object value = map.get("ZENDESK_CONFIGURATION");
            if (cls.isInstance(value)) {
                return (T) value;
            }
        }
        return null;
    }
}
