package app.extensions

// roundTo of DataStoreUtils.kt, kept apart from that file so that it builds on its own.

fun roundTo(value: Double, places: Int): Double {
    // Negative places round to the left of the point: places -2 gives a scale of 0.01.
    val scale = Math.pow(10.0, places.toDouble())
    // Math.rint rounds halves to even, e.g. roundTo(0.125, 2) scales to 12.5, rounds to 12 and
    // gives 0.12.
    return Math.rint(scale * value) / scale
}
