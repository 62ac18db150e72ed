package app.exercises.actions;

// Holds no state; only used as a constructor parameter type.
public class ExercisesDirections {
}
