package app.feature.home

// Indicates how many dots to show for a day on the fitness plan tab view
enum class DotCount {ONE, TWO, THREE}
