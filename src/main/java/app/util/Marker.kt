package app.util

/**
 * Carries no members; it only tags types.
 */
interface Marker
