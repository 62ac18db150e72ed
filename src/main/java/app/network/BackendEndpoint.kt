package app.network

/**
 * Defines the backend environment where you want to send the data collected by Pico.
 */
sealed public class BackendEndpoint(
    public open val url: String,
) {
    /**
     * Each endpoint is a singleton, so callers compare environments by identity.
     */
    public object Production : BackendEndpoint("https://api.events.example")

    public object Staging : BackendEndpoint("https://api.staging.events.example")

    /** An endpoint the app names itself, e.g. from R.string.pico_base_url. */
    public class Custom(url: String) : BackendEndpoint(url)
}
