package app.sounds.repository

import android.content.Context
import app.args.download
import app.db.dao.SoundDao
import app.workout.entity.SoundEntity
import app.workout2.Exercise
import app.workout2.WorkoutWithRelations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Responsible for fetching of media Files (Images, Videos & Audio) required for Workout methods.
 */
class MediaRepository constructor(private val soundDao: SoundDao, private val context: Context) {

  /**
   * Fetch Audio file for provided [exercise].
   * It caches the file on the first call and returns previously saved file next time.
   */
  suspend fun getAudioFile(exercise: Exercise) = downloadMediaIfNeeded(
    cacheId = "exercises/audio/${exercise.language}/${exercise.id}.mp3",
    urlString = exercise.sound
  )

  /**
   * Fetch Video file for provided [exercise].
   * It caches the file on the first call and returns previously saved file next time.
   */
  suspend fun getVideoFile(exercise: Exercise) = downloadMediaIfNeeded(
    cacheId = "exercises/${exercise.id}.mp4",
    urlString = exercise.video
  )

  /**
   * Fetch Image Preview file for provided [exercise].
   * It caches the file on the first call and returns previously saved file next time.
   */
  suspend fun getPreviewFile(exercise: Exercise) = downloadMediaIfNeeded(
    cacheId = "exercises/preview/${exercise.id}.jpg",
    urlString = exercise.largePreview
  )

  /**
   * Fetch sound file for provided [soundEntity].
   * It caches the file on the first call and returns previously saved file next time.
   */
  suspend fun getSoundFile(soundEntity: SoundEntity) = downloadMediaIfNeeded(
    cacheId = "sounds/${soundEntity.language}/${soundEntity.id}.mp3",
    urlString = soundEntity.audio
  )

  /**
   * Returns null when the sound is not stored in the database.
   */
  suspend fun downloadGenericWorkoutSoundIfNeeded(soundEffect: SoundEffect): File? {
    // A null result from the lookup means the sound is not stored, and no download is attempted.
    val sound = soundDao.getSound(soundEffect.soundId)

    return if (sound == null) {
      null
    } else {
      getSoundFile(sound)
    }
  }

  /**
   * The cache path is the cache directory plus cacheId, e.g. "sounds/en/sound_go.mp3" for language
   * en and id sound_go.
   */
  suspend fun downloadMediaIfNeeded(cacheId: String, urlString: String): File? = withContext(Dispatchers.IO) {
    val outputFile = File(context.cacheDir, cacheId)
    // Any existing file counts as cached; downloads are written to a temporary file and only moved
    // into place once complete.
    if (outputFile.exists()) {
      return@withContext outputFile
    }

    // Parent folders are created first because createTempFile fails when they are missing.
    outputFile.parentFile?.mkdirs()
    val tempFile = File.createTempFile(outputFile.name, ".part", outputFile.parentFile)
    val outputPath = tempFile.absolutePath
    try {
      withContext(Dispatchers.IO) {
        download(urlString, outputPath)
      }
      if (!tempFile.renameTo(outputFile)) {
        tempFile.delete()
        if (!outputFile.exists()) throw IOException()
      }
      outputFile
    } catch (e: Exception) {
      Timber.e(e)
      tempFile.delete()
      null
    }
  }

  /**
   * Precache all assets needed for the participant to complete a workout offline
   * (generic sounds, exercise audio and previews, set sounds).
   *
   * @throws IOException if there is a problem downloading any media file
   * @see getAudioFile
   * @see getPreviewFile
   */
  @Throws(IOException::class)
  suspend fun preloadWorkout(ww: WorkoutWithRelations) {
    // Generic sounds are fetched best effort: a missing or failed sound is skipped without
    // throwing.
    SoundEffect.values().forEach { se ->
      downloadGenericWorkoutSoundIfNeeded(se)
    }

    for (c in ww.circuits) {
      for (set in c.sets) {
        val exercise = set.exercise

        if (exercise != null) {
          // Exercise media and set sounds are required, so a null result from a failed download
          // becomes an IOException that stops preloading.
          getAudioFile(exercise) ?: throw IOException()
          getPreviewFile(exercise) ?: throw IOException()
        }

        set.sounds.forEach { sound ->
          getSoundFile(sound) ?: throw IOException()
        }
      }
    }
  }
}
