/*
 * An empty class with no members, state or behaviour of its own.
 */
package app.di;

public class ExercisesToDetailsArgsMarker {
}
