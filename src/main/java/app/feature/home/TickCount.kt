package app.feature.home

// Indicates how many ticks to show for a day on the fitness plan tab view
enum class TickCount {ONE, TWO, THREE}
