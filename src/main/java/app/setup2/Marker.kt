package app.setup2

/**
 * Config type that TheirsImpl casts to RamenFactory, so any other implementation fails at
 * construction.
 */
public interface Marker
