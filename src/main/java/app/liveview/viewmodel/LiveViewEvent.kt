/*
 * The user actions that LiveViewViewModel handles: an exit request and a repetition level choice.
 */
package app.liveview.viewmodel

import app.workout.entity.RepetitionLevel

sealed class LiveViewEvent {
    object ExitRequested : LiveViewEvent()
    data class VarietySelectedEvent(val selection: RepetitionLevel) : LiveViewEvent()
}
