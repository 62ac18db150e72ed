package app.db.dao

import app.workout.entity.SoundEntity

/**
 * Binds the shared insert, update and delete to SoundEntity rows.
 */
interface SoundDao : BaseDao<SoundEntity> {
    /**
     * Takes any number of sounds, including none; a Kotlin array must be passed with the spread
     * operator.
     */
    suspend fun insertAll(vararg sounds: SoundEntity)

    /**
     * Null when no sound has this value, alternation type and audio type.
     */
    suspend fun findByValueAndType(value: Int, alternationType: String, audioType: String): SoundEntity?

    /**
     * Null when no sound has this id.
     */
    suspend fun getSound(soundId: String): SoundEntity?
}
