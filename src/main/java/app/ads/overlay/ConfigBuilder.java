/*
 * Copies the defaults' values into a private HashMap so changes here leave config.values
 * untouched, then build() makes a ConfigRequest from this builder and adds every current entry to
 * its map.
 */
package app.ads.overlay;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

@Deprecated
public final class ConfigBuilder {
    public final ConfigDefaults config;

    public final Map<String, String> values;
    public final Executor executor;

    public ConfigBuilder(ConfigDefaults config, Executor executor) {
        this.config = config;
        // A null config fails here with NullPointerException, before the copy below would
        // dereference it.
        Objects.requireNonNull(config);
        this.values = new HashMap<>(config.values);
        this.executor = executor;
    }

    public final ConfigRequest build() {
        ConfigRequest request = new ConfigRequest(this);
        request.values.putAll(this.values);
        return request;
    }
}
