package app.di

import androidx.lifecycle.SavedStateHandle
import app.profile.edit.UserEditProfileViewModel

/**
 * Definition of the [UserEditProfileViewModel] object.
 */
val ProfileDefinition: Factory<UserEditProfileViewModel> = { (handle: SavedStateHandle) ->

    UserEditProfileViewModel(
        handle = handle,
        userUseCase = instance(),
        preferencesManager = instance(),
        metrics = instance(),
    )
}
