package app.di

import app.data.settings.UserUseCase

/**
 * Definition of the [UserUseCase] object.
 *  inject the UserInfoRepository instance
 */

val SettingsDefinition2: Factory<UserUseCase> = {
    UserUseCase(
            userInfoRepository = instance()
    )
}
