package app.workout.entity

import androidx.room.Entity

/**
 * One spoken cue of sound_table: audio is the file URL, value the number it speaks (reps or
 * seconds), audioType and alternationType the kind of cue it is picked for.
 */
@Entity(tableName = "sound_table", primaryKeys = ["id"])
data class SoundEntity(
    @JvmField var id: String = "",
    @JvmField var language: String = "en",
    @JvmField var text: String = "",
    @JvmField var audioType: String = "",
    @JvmField var audio: String = "",
    @JvmField var value: Int = 0,
    @JvmField var alternationType: String = "",
)
