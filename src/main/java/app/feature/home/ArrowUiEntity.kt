package app.feature.home

// Helper class for managing the arrows in the tab layout
data class ArrowUiEntity(
    val isActivated: Boolean,
    val isEnabled: Boolean,
)
