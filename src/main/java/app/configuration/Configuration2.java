package app.configuration;

import java.io.Serializable;
import java.util.List;

/**
 * {@link Configuration2} object that can hold multiple nested configs.
 */
public interface Configuration2 extends Serializable {

    /**
     * Returns the nested configurations this object holds.
     */
    List<Configuration2> getConfigurations();
}
