package app.setup2.attribution

/**
 * The install attribution backend of TheirsImpl: built when the setup flags enable it, it keeps
 * the Play install referrer of this install. Callers only build it.
 */
interface AttributionBackend
