package app.feature.workout.session;

// Extra parameter type that only tells the direction constructors apart.
public class ArgsConstructorMarker {
}
