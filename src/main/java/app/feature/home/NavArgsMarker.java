package app.feature.home;

// Extra parameter type that sets the public navigation constructors apart.
public class NavArgsMarker {
}
