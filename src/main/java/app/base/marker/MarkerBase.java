/*
 * Declares an empty public class that has no fields, methods or behaviour.
 */
package app.base.marker;

public class MarkerBase {}
