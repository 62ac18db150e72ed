/*
 * Holds four meal-plan settings (diet, avoided food categories, meals per day and variety) as
 * in-memory StateFlows that can be edited freely and are written to KVStorage only when save()
 * runs. Each flow is created lazily on first access. It is seeded by a read helper that checks the
 * key exists, tries KVStorage's cache, then parses the SharedPreferences string with Moshi. Each
 * read-only getter returns the same flow object as its mutable counterpart. Edits call
 * refreshNeedsUpdate(), which re-reads storage and sets needsUpdate when memory and storage
 * differ.
 */
package app.mealplan.storage

import app.storage.KVStorage
import app.workout.entity.MealSelection
import app.workout.entity.RepetitionLevel
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads and writes here synchronize on this KVStorage, whose cache, SharedPreferences and Moshi
 * instance may also be used by other code holding the same storage.
 */
class MealPlanPreferences(
    val storage: KVStorage
) {
    /**
     * Nothing is read from storage until a getter first touches this, so constructing the object
     * does no I/O; the first access runs readDiet() under the storage lock.
     */
    private val mutableDiet: Lazy<MutableStateFlow<String?>> = lazy { MutableStateFlow(readDiet()) }
    /**
     * Resolves to the very same flow object as mutableDiet, typed read-only, and forces its
     * initialization; the other read-only views below follow this pattern.
     */
    private val diet: Lazy<StateFlow<String?>> = lazy { mutableDiet.value }
    private val mutableAvoidFoodCategories: Lazy<MutableStateFlow<Map<String, Boolean>?>> =
        lazy {
            MutableStateFlow(
                readAvoidFoodCategories(),
            )
        }
    private val avoidFoodCategories: Lazy<StateFlow<Map<String, Boolean>?>> = lazy {
        mutableAvoidFoodCategories.value
    }
    private val mutableMealsPerDay: Lazy<MutableStateFlow<MealSelection?>> = lazy { MutableStateFlow(readMealsPerDay()) }
    private val mealsPerDay: Lazy<StateFlow<MealSelection?>> = lazy { mutableMealsPerDay.value }
    private val mutableVariety: Lazy<MutableStateFlow<RepetitionLevel?>> = lazy { MutableStateFlow(readVariety()) }
    private val variety: Lazy<StateFlow<RepetitionLevel?>> = lazy { mutableVariety.value }
    /**
     * Starts false on every construction and is not loaded from needUpdateKey; only
     * refreshNeedsUpdate() changes it. needsUpdate is this same flow typed read-only.
     */
    val mutableNeedsUpdate: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val needsUpdate: StateFlow<Boolean> = mutableNeedsUpdate

    fun getAvoidFoodCategories() = avoidFoodCategories.value
    fun getDiet() = diet.value
    fun getMealsPerDay() = mealsPerDay.value
    fun getVariety() = variety.value

    /**
     * Callers may assign to these flows directly, but such assignments leave needsUpdate unchanged
     * unless refreshNeedsUpdate() is called afterward.
     */
    fun getMutableAvoidFoodCategories() = mutableAvoidFoodCategories.value
    fun getMutableDiet() = mutableDiet.value
    fun getMutableMealsPerDay() = mutableMealsPerDay.value
    fun getMutableVariety() = mutableVariety.value

    /**
     * The stored flags, observed through KVStorage; null until first written.
     */
    val isOnboardingDone: StateFlow<Boolean?> by lazy { storage.observe(onboardingDoneKey) }
    val isStarted: StateFlow<Boolean?> by lazy { storage.observe(startedKey) }

    // Reloads each in-memory value from storage, dropping edits that were not saved.
    fun populateDiet() {
        // A StateFlow emits only when the new value is unequal to the current one. These reloads
        // do not call refreshNeedsUpdate(), so needsUpdate keeps whatever it last held.
        getMutableDiet().value = readDiet()
    }
    fun populateAvoidFoodCategories() {
        getMutableAvoidFoodCategories().value = readAvoidFoodCategories()
    }
    fun populateMealsPerDay() {
        getMutableMealsPerDay().value = readMealsPerDay()
    }
    fun populateVariety() {
        getMutableVariety().value = readVariety()
    }

    /**
     * Returns null when the key is absent, so callers cannot tell a missing entry from a diet that
     * was never set.
     */
    private fun readDiet(): String? {
        synchronized(storage) {
            if (!storage.contains(dietKey)) return null
            if (storage.cacheEnabled) {
                // A cached entry of another type fails the safe cast and falls through to the
                // SharedPreferences read instead of throwing.
                val cached = storage.cache[dietKey] as? String
                if (cached != null) return cached
            }
            // The key is known to exist here, so the empty default comes back only if the stored
            // entry itself yields nothing; the result is cached for later reads.
            val value = storage.sharedPrefs.getString(dietKey.name, "")!!
            if (storage.cacheEnabled) storage.cache[dietKey] = value
            return value
        }
    }
    private fun readAvoidFoodCategories(): Map<String, Boolean>? {
        synchronized(storage) {
            if (!storage.contains(avoidFoodCategoriesKey)) return null
            if (storage.cacheEnabled) {
                // Because of type erasure, the cast only checks for a Map, so any cached Map
                // passes whatever its key and value types.
                val cached = storage.cache[avoidFoodCategoriesKey] as? Map<String, Boolean>
                if (cached != null) return cached
            }
            var value: Map<String, Boolean>? = null
            // An IOException while parsing leaves value null, so an unparsable entry reads as
            // unset and is not cached; each later read tries to parse it again.
            try {
                val data = storage.sharedPrefs.getString(
                    avoidFoodCategoriesKey.name,
                    ""
                )
                if (data != null) {
                    value = storage.moshi
                        .adapter<Map<String, Boolean>>(Map::class.java)
                        .fromJson(data)
                }
            } catch (_: IOException) {
            }
            if (storage.cacheEnabled && value != null) storage.cache[avoidFoodCategoriesKey] = value
            return value
        }
    }
    /**
     * Follows the same contains, cache and parse sequence as readAvoidFoodCategories, using
     * Moshi's adapter for MealSelection; a null result is returned but never cached.
     */
    private fun readMealsPerDay(): MealSelection? {
        synchronized(storage) {
            if (!storage.contains(mealsPerDayKey)) return null
            if (storage.cacheEnabled) {
                val cached = storage.cache[mealsPerDayKey] as? MealSelection
                if (cached != null) return cached
            }
            var value: MealSelection? = null
            try {
                val data = storage.sharedPrefs.getString(
                    mealsPerDayKey.name,
                    ""
                )
                if (data != null) value = storage.moshi.adapter(MealSelection::class.java).fromJson(data)
            } catch (_: IOException) {
            }
            if (storage.cacheEnabled && value != null) storage.cache[mealsPerDayKey] = value
            return value
        }
    }
    /**
     * Same sequence again, parsing with Moshi's adapter for RepetitionLevel.
     */
    private fun readVariety(): RepetitionLevel? {
        synchronized(storage) {
            if (!storage.contains(varietyKey)) return null
            if (storage.cacheEnabled) {
                val cached = storage.cache[varietyKey] as? RepetitionLevel
                if (cached != null) return cached
            }
            var value: RepetitionLevel? = null
            try {
                val data = storage.sharedPrefs.getString(
                    varietyKey.name,
                    ""
                )
                if (data != null) value = storage.moshi.adapter(RepetitionLevel::class.java).fromJson(data)
            } catch (_: IOException) {
            }
            if (storage.cacheEnabled && value != null) storage.cache[varietyKey] = value
            return value
        }
    }

    /**
     * Writes the fields in order: diet, avoided categories, meals per day, variety. A non-null
     * value updates the cache, SharedPreferences and observers under the storage lock; a null
     * value removes its key through storage.remove.
     */
    fun save() {
        // Reads through the read-only view, which is the same object as mutableDiet, so it sees
        // edits made through either getter.
        getDiet().value
            ?.also { value ->
                synchronized(storage) {
                    if (storage.cacheEnabled) storage.cache[dietKey] = value
                    val key = dietKey.name
                    storage.sharedPrefs.edit().apply {
                        // The outer apply is Kotlin's scope function on the editor; the trailing
                        // apply() is the SharedPreferences call that commits the edit. A String
                        // diet always takes the putString branch.
                        when (val anyValue: Any = value) {
                            is Boolean -> putBoolean(key, anyValue)
                            is Int -> putInt(key, anyValue)
                            is Long -> putLong(key, anyValue)
                            is Float -> putFloat(key, anyValue)
                            is String -> putString(key, anyValue)
                            else -> {
                                val data = storage.moshi.adapter(String::class.java).toJson(value)
                                putString(key, data)
                            }
                        }
                    }.apply()
                    // Pushes the new value to KVStorage's observers of this key while the lock is
                    // still held.
                    storage.notifyFlow(dietKey, value)
                }
            }
            ?: storage.remove(dietKey)
        getMutableAvoidFoodCategories().value
            ?.also { value ->
                synchronized(storage) {
                    if (storage.cacheEnabled) storage.cache[avoidFoodCategoriesKey] = value
                    val key = avoidFoodCategoriesKey.name
                    storage.sharedPrefs.edit().apply {
                        // A Map matches none of the primitive cases, so the categories are always
                        // stored as JSON text, for example {"nuts":false}.
                        when (val anyValue: Any = value) {
                            is Boolean -> putBoolean(key, anyValue)
                            is Int -> putInt(key, anyValue)
                            is Long -> putLong(key, anyValue)
                            is Float -> putFloat(key, anyValue)
                            is String -> putString(key, anyValue)
                            else -> {
                                val data = storage.moshi.adapter(Map::class.java).toJson(value)
                                putString(key, data)
                            }
                        }
                    }.apply()
                    storage.notifyFlow(avoidFoodCategoriesKey, value)
                }
            }
            ?: storage.remove(avoidFoodCategoriesKey)
        getMutableMealsPerDay().value
            ?.also { value ->
                synchronized(storage) {
                    if (storage.cacheEnabled) storage.cache[mealsPerDayKey] = value
                    val key = mealsPerDayKey.name
                    storage.sharedPrefs.edit().apply {
                        when (val anyValue: Any = value) {
                            is Boolean -> putBoolean(key, anyValue)
                            is Int -> putInt(key, anyValue)
                            is Long -> putLong(key, anyValue)
                            is Float -> putFloat(key, anyValue)
                            is String -> putString(key, anyValue)
                            else -> {
                                val data = storage.moshi.adapter(MealSelection::class.java).toJson(value)
                                putString(key, data)
                            }
                        }
                    }.apply()
                    storage.notifyFlow(mealsPerDayKey, value)
                }
            }
            ?: storage.remove(mealsPerDayKey)
        getMutableVariety().value
            ?.also { value ->
                synchronized(storage) {
                    if (storage.cacheEnabled) storage.cache[varietyKey] = value
                    val key = varietyKey.name
                    storage.sharedPrefs.edit().apply {
                        when (val anyValue: Any = value) {
                            is Boolean -> putBoolean(key, anyValue)
                            is Int -> putInt(key, anyValue)
                            is Long -> putLong(key, anyValue)
                            is Float -> putFloat(key, anyValue)
                            is String -> putString(key, anyValue)
                            else -> {
                                val data = storage.moshi.adapter(RepetitionLevel::class.java).toJson(value)
                                putString(key, data)
                            }
                        }
                    }.apply()
                    storage.notifyFlow(varietyKey, value)
                }
            }
            ?: storage.remove(varietyKey)
        // Recomputes the in-memory flag by comparing memory against the values just written.
        refreshNeedsUpdate()
        // Stores true under needUpdateKey after every save, whatever refreshNeedsUpdate() just
        // computed; this call does not touch mutableNeedsUpdate.
        saveNeedsUpdate(true)
    }

    fun setAvoidFoodCategory(
        avoidFoodCategoryId: String,
        avoid: Boolean
    ) {
        // A null map is treated as empty, so the first toggle creates the map.
        val categories = getMutableAvoidFoodCategories().value ?: mapOf()
        // Map plus pair builds a new map that adds or replaces one entry: {dairy=true} with (nuts
        // to false) gives {dairy=true, nuts=false}. A result equal to the current map makes the
        // StateFlow skip emitting.
        getMutableAvoidFoodCategories().value = categories + (avoidFoodCategoryId to avoid)
        refreshNeedsUpdate()
    }

    /** Sets the variety in memory (stored by save()) and flags whether it differs from the stored one. */
    fun updateVariety(variety: RepetitionLevel) {
        getMutableVariety().value = variety
        refreshNeedsUpdate()
    }

    /**
     * Persists the flag to the cache and SharedPreferences and notifies observers of
     * needUpdateKey, leaving the in-memory needsUpdate flow unchanged.
     */
    fun saveNeedsUpdate(needUpdate: Boolean) {
        synchronized(storage) {
            if (storage.cacheEnabled) storage.cache[needUpdateKey] = needUpdate
            val key = needUpdateKey.name
            storage.sharedPrefs.edit().apply {
                putBoolean(key, needUpdate)
            }.apply()
            storage.notifyFlow(needUpdateKey, needUpdate)
        }
    }

    // Flags an update when any in-memory value differs from the stored one.
    fun refreshNeedsUpdate() {
        // Each read helper tries the storage cache first, so with caching on this compares against
        // the objects last loaded or saved. The || chain stops at the first field that differs,
        // and variety is compared by reference rather than equals.
        val found =
            getDiet().value != readDiet() ||
                getAvoidFoodCategories().value != readAvoidFoodCategories() ||
                getMealsPerDay().value != readMealsPerDay() ||
                getVariety().value !== readVariety()
        mutableNeedsUpdate.value = found
    }

    /**
     * These names are the SharedPreferences entry names used by every read and write here, so
     * renaming one leaves data already stored under the old name unread by this class.
     */
    companion object {
        val dietKey: KVStorage.Key<String> =
            KVStorage.Key<String>("user_meal_plans_diet")
        val avoidFoodCategoriesKey: KVStorage.Key<Map<String, Boolean>> =
            KVStorage.Key<Map<String, Boolean>>("user_meal_plans_avoid_food_categories")
        val mealsPerDayKey: KVStorage.Key<MealSelection> =
            KVStorage.Key<MealSelection>("user_meal_plans_meals_per_day")
        val varietyKey: KVStorage.Key<RepetitionLevel> =
            KVStorage.Key<RepetitionLevel>("user_meal_plans_variety")
        val onboardingDoneKey: KVStorage.Key<Boolean> =
            KVStorage.Key<Boolean>("user_meal_plans_onboarding_done")
        val startedKey: KVStorage.Key<Boolean> =
            KVStorage.Key<Boolean>("user_meal_plans_started")
        val needUpdateKey: KVStorage.Key<Boolean> =
            KVStorage.Key<Boolean>("user_meal_plans_need_update")
    }
}
