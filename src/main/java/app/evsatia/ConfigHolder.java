package app.evsatia;

/**
 * Holds a secret menu configuration.
 */
public final class ConfigHolder {
    public final BrimeDexConfig config;

    /**
     * The holder keeps the configuration reference it is given and never replaces it.
     */
    public ConfigHolder(BrimeDexConfig config) {
        this.config = config;
    }
}
