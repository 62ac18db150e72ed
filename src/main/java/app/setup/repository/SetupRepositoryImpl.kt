package app.setup.repository

import android.content.Context
import app.workout.entity.BodyPartEntity
import app.workout.entity.ChallengeEntity
import app.workout.entity.CircuitEntity
import app.workout.entity.DietBlacklistedFoodCategoryCrossRef
import app.workout.entity.DietEntity
import app.workout.entity.ExerciseBodyPartCrossRef
import app.workout.entity.ExerciseEntity
import app.workout.entity.ExerciseFocusType
import app.workout.entity.ExerciseMuscleCrossRef
import app.workout.entity.ExerciseToolCrossRef
import app.workout.entity.FocusImageEntity
import app.workout.entity.FoodCategoryEntity
import app.workout.entity.FoodItemEntity
import app.workout.entity.FoodItemFoodCategoriesCrossRef
import app.workout.entity.Gender
import app.workout.entity.GoalEntity
import app.workout.entity.IngredientEntity
import app.workout.entity.MuscleEntity
import app.workout.entity.NotificationType
import app.workout.entity.RecipeAlternativeRecipesCrossRef
import app.workout.entity.RecipeEntity
import app.workout.entity.RecipeHiddenFoodCategoriesCrossRef
import app.workout.entity.RecipeIngredientEntity
import app.workout.entity.RecipeMealsCrossRef
import app.workout.entity.Servings
import app.workout.entity.SoundEntity
import app.workout.entity.ToolEntity
import app.workout.entity.UnitEntity
import app.workout.entity.WorkoutCircuitCrossRef
import app.workout.entity.WorkoutEntity
import app.workout.entity.WorkoutFocus
import app.workout.entity.WorkoutGoalCrossRef
import app.workout.entity.WorkoutType
import app.logging.LogHub
import app.setup.repository.json.WorkoutCircuitParser
import app.args.LocaleResolver
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.thirtydayfitness.db.entity.DifficultyLevel
import com.dormevan.thirtydayfitness.db.entity.FitnessLevel
import com.dormevan.thirtydayfitness.db.entity.NotificationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.zip.GZIPInputStream

/**
 * Holds no state besides the Android context, used only to open assets, and the database whose
 * DAOs receive every insert, so each call to populateDb parses the assets again from scratch.
 */
class SetupRepositoryImpl(
    private val context: Context,
    private val database: TDFDatabase
) : SetupRepository {
    /**
     * Builds and inserts each record group in a fixed order: exercises, body parts, muscles,
     * tools, their exercise joins, workouts, circuits, goals, focus images, sounds, circuit sets,
     * workout joins, challenges, food, then notifications. Every insert is a separate DAO call, so
     * an exception thrown partway stops the sequence after the groups already stored.
     */
    override suspend fun populateDb() {
        // Asset decompression, JSON parsing and the DAO calls are all blocking work, so the whole
        // body runs on the IO dispatcher and the caller's thread only suspends.
        withContext(Dispatchers.IO) {
            // The language tag picks which localized asset file is read; the same value is
            // compared with "en" later to decide whether food data needs a second read.
            val languageCode = LocaleResolver.toLanguageTag()
            // One parsed object serves every section below; the per-exercise and per-workout joins
            // search its arrays again instead of keeping the parsed arrays from the first pass.
            val emporium = readEmporiumJson(languageCode)

            // getJSONArray throws JSONException when the "exercise" key is missing, unlike
            // optString, which gives an empty string for a missing field, so a bad asset fails
            // here rather than inserting partial data.
            val exercises = emporium.getJSONArray("exercise").let {
                buildList {
                    for (i in 0 until it.length()) {
                        val exercise = it.getJSONObject(i)

                        val identifier = exercise.optString("_identifier")
                        val language = exercise.optString("_language")
                        val name = exercise.optString("name")
                        // Description is a JSON array of paragraphs kept in asset order, and a
                        // missing "description" array throws rather than giving an empty list.
                        val description = exercise.getJSONArray("description").let {
                            buildList {
                                for (j in 0 until it.length()) {
                                    add(it.getString(j))
                                }
                            }
                        }
                        val focus = exercise.optString("focus")
                        // The level string goes to DifficultyLevel.fromId unchanged; an absent
                        // "level" field arrives there as an empty string.
                        val level = DifficultyLevel.fromId(exercise.optString("level"))
                        // first throws NoSuchElementException when no ExerciseFocusType has a
                        // value equal to "alternation_type", including when the field is absent
                        // and the compared string is empty.
                        val alternationType = ExerciseFocusType.values().first {
                            it.value == exercise.optString("alternation_type")
                        }
                        val alternativeEasier = exercise.optString("alternative_easier")
                        val alternativeSame = exercise.optString("alternative_same")
                        val alternativeHarder = exercise.optString("alternative_harder")
                        val largePreview = exercise.optString("large_preview")
                        val smallPreview = exercise.optString("small_preview")
                        val video = exercise.optString("video")
                        val sound = exercise.optString("sound")
                        val bodyParts = exercise.getJSONArray("body_parts").let {
                            buildList {
                                for (j in 0 until it.length()) {
                                    add(it.getString(j))
                                }
                            }
                        }
                        val muscles = exercise.getJSONArray("muscles").let {
                            buildList {
                                for (j in 0 until it.length()) {
                                    add(it.getString(j))
                                }
                            }
                        }
                        val tools = exercise.getJSONArray("tools").let {
                            buildList {
                                for (j in 0 until it.length()) {
                                    add(it.getString(j))
                                }
                            }
                        }

                        // Body parts, muscles and tools are not stored on the exercise entity;
                        // they become separate cross-reference rows after the referenced tables
                        // are filled.
                        add(
                            ExerciseEntity(
                                id = identifier,
                                language = language,
                                name = name,
                                description = description,
                                focus = focus,
                                level = level,
                                alternationType = alternationType,
                                alternativeEasier = alternativeEasier,
                                alternativeSame = alternativeSame,
                                alternativeHarder = alternativeHarder,
                                largePreview = largePreview,
                                smallPreview = smallPreview,
                                video = video,
                                sound = sound,
                            )
                        )
                    }
                }
            }

            // The spread turns the list into the vararg array the DAO expects; an empty "exercise"
            // array gives an empty array and a call with no rows.
            database.exerciseDao().insertExercises(*exercises.toTypedArray())

            // Body parts, muscles and tools share one shape, identifier, language and name, and
            // each array is read into its own entity type.
            val bodyParts = emporium.getJSONArray("body_part").let {
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            add(
                                BodyPartEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    name = optString("name")
                                )
                            )
                        }
                    }
                }
            }

            database.bodyPartDao().insertBodyParts(*bodyParts.toTypedArray())

            val muscles = emporium.getJSONArray("muscle").let {
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            add(
                                MuscleEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    name = optString("name")
                                )
                            )
                        }
                    }
                }
            }

            database.muscleDao().insertMuscles(*muscles.toTypedArray())

            val tools = emporium.getJSONArray("tool").let {
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            add(
                                ToolEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    name = optString("name")
                                )
                            )
                        }
                    }
                }
            }

            // By this point exercises, body parts, muscles and tools are all stored, so every
            // identifier the join rows below name has already been inserted in its own table.
            database.toolDao().insertTools(*tools.toTypedArray())

            // Produces one join row per (exercise, body part) pair. Example: an exercise "e1" with
            // "body_parts": ["arms", "core"] yields ExerciseBodyPartCrossRef("e1", "arms") and
            // ExerciseBodyPartCrossRef("e1", "core").
            val exerciseBodyParts = exercises.flatMap { exerciseEntity ->
                val identifier = exerciseEntity.id
                // Finds the JSON object for this exercise by a linear scan comparing
                // "_identifier", so the work grows with the square of the exercise count.
                val exerciseBodyParts =
                    emporium.getJSONArray("exercise").let {
                        var bodyParts = emptyList<String>()
                        for (i in 0 until it.length()) {
                            if (it.getJSONObject(i).optString("_identifier") ==
                                identifier
                            ) {
                                bodyParts =
                                    it.getJSONObject(i).getJSONArray("body_parts").let {
                                        buildList {
                                            for (j in 0 until it.length()) {
                                                add(it.getString(j))
                                            }
                                        }
                                    }
                                // Stops at the first match; if two exercise objects share an
                                // identifier, both entities resolve to the first object and its
                                // body parts are emitted twice.
                                break
                            }
                        }
                        bodyParts
                    }

                // When no JSON object matches, the list stays empty and this exercise contributes
                // no rows.
                exerciseBodyParts.map {
                    ExerciseBodyPartCrossRef(identifier, it)
                }
            }
            database.exerciseDao().insertExerciseBodyParts(*exerciseBodyParts.toTypedArray())

            // Same scan-and-break lookup as for body parts, but reading the "muscles" array to
            // build ExerciseMuscleCrossRef rows.
            val exerciseMuscles = exercises.flatMap { exerciseEntity ->
                val identifier = exerciseEntity.id
                val exerciseMuscles =
                    emporium.getJSONArray("exercise").let {
                        var muscles = emptyList<String>()
                        for (i in 0 until it.length()) {
                            if (it.getJSONObject(i).optString("_identifier") ==
                                identifier
                            ) {
                                muscles =
                                    it.getJSONObject(i).getJSONArray("muscles").let {
                                        buildList {
                                            for (j in 0 until it.length()) {
                                                add(it.getString(j))
                                            }
                                        }
                                    }
                                break
                            }
                        }
                        muscles
                    }
                exerciseMuscles.map {
                    ExerciseMuscleCrossRef(identifier, it)
                }
            }

            database.exerciseDao().insertExerciseMuscles(*exerciseMuscles.toTypedArray())

            // Same lookup again for the "tools" array; a matched exercise without a "tools" key
            // throws JSONException from getJSONArray.
            val exerciseTools = exercises.flatMap { exerciseEntity ->
                val identifier = exerciseEntity.id
                val exerciseTools =
                    emporium.getJSONArray("exercise").let {
                        var tools = emptyList<String>()
                        for (i in 0 until it.length()) {
                            if (it.getJSONObject(i).optString("_identifier") ==
                                identifier
                            ) {
                                tools =
                                    it.getJSONObject(i).getJSONArray("tools").let {
                                        buildList {
                                            for (j in 0 until it.length()) {
                                                add(it.getString(j))
                                            }
                                        }
                                    }
                                break
                            }
                        }
                        tools
                    }

                exerciseTools.map {
                    ExerciseToolCrossRef(identifier, it)
                }
            }

            // Tool joins go in last among the exercise joins; the three join groups are
            // independent of each other and depend only on the rows stored before them.
            database.exerciseDao().insertExerciseToolJoins(*exerciseTools.toTypedArray())

            /**
             * Workouts
             */
            val workouts =
                emporium.getJSONArray("workout").let {
                    // Missing numeric fields become 0 and missing boolean fields become false
                    // through optInt and optBoolean, while focus and type must match an enum label
                    // or the loop throws.
                    buildList {
                        for (i in 0 until it.length()) {
                            it.getJSONObject(i).apply {
                                val identifier = optString("_identifier")
                                val language = optString("_language")
                                val name = optString("name")
                                val description = optString("description")
                                // Matches the JSON "focus" string against each WorkoutFocus label;
                                // an unknown or absent focus throws NoSuchElementException and
                                // ends population.
                                val focus = WorkoutFocus.values().first {
                                    it.label == optString("focus")
                                }
                                // The raw "level" string is handed to FitnessLevel.fromId, with an
                                // absent field passed as an empty string.
                                val level = FitnessLevel.fromId(optString("level"))
                                val info = optString("info")
                                // calories and duration default to 0 when absent or not numeric.
                                val calories = optInt("calories")
                                val duration = optInt("duration")
                                val isSample = optBoolean("is_sample")
                                val measurable = optBoolean("measurable")
                                val timeCapped = optBoolean("time_capped")
                                // WorkoutType is chosen by exact label match, with the same
                                // throwing behaviour as focus above.
                                val type =
                                    WorkoutType.values().first { it.label == optString("type") }

                                add(
                                    WorkoutEntity(
                                        id = identifier,
                                        language = language,
                                        name = name,
                                        info = info,
                                        calories = calories,
                                        description = description,
                                        duration = duration,
                                        focus = focus,
                                        isSample = isSample,
                                        measurable = measurable,
                                        level = level,
                                        timeCapped = timeCapped,
                                        type = type
                                    )
                                )
                            }
                        }
                    }
                }

            // Workouts are stored before circuits and goals, and all three before the workout join
            // rows further down.
            database.workoutDao().insertWorkouts(*workouts.toTypedArray())

            /**
             * Circuits
             */
            val circuits = emporium.getJSONArray("circuit").let {
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            add(
                                CircuitEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    name = optString("name")
                                )
                            )
                        }
                    }
                }
            }
            // Circuits must be stored before their sets, which are parsed per circuit identifier
            // below.
            database.circuitDao().insertCircuits(*circuits.toTypedArray())

            /**
             * Goals
             */
            val goals = emporium.getJSONArray("goal").let {
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            add(
                                GoalEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    name = optString("name")
                                )
                            )
                        }
                    }
                }
            }

            // Goals are stored here so the workout-goal join rows built later can refer to them.
            database.goalDao().insertGoals(*goals.toTypedArray())

            /**
             * Focus Image
             */

            val focusImages = emporium.getJSONArray("focus_image").let {
                // Each focus image is keyed by a WorkoutFocus label and a Gender matched on its
                // apiValue; either lookup throws when no constant matches.
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            add(
                                FocusImageEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    focus = WorkoutFocus.values().first { it.label == optString("focus") },
                                    gender = Gender.values().first { it.apiValue == optString("gender") },
                                    url = optString("url")
                                )
                            )
                        }
                    }
                }
            }

            // Focus images depend only on enum values and the asset, not on rows inserted earlier.
            database.focusImageDao().insert(*focusImages.toTypedArray())

            /**
             * Sounds
             */

            val sounds = emporium.getJSONArray("sound").let {
                // Sound fields are copied as strings except "value", which becomes an Int and
                // defaults to 0 when absent.
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            add(
                                SoundEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    text = optString("text"),
                                    audioType = optString("audio_type"),
                                    audio = optString("audio"),
                                    value = optInt("value"),
                                    alternationType = optString("alternation_type")
                                )
                            )
                        }
                    }
                }
            }

            // Sounds are stored before the circuit sets are parsed.
            database.soundDao().insertAll(*sounds.toTypedArray())

            /**
             * Sets of each circuit
             */
            val sets = circuits.flatMap { circuit ->
                WorkoutCircuitParser.parseCircuit(emporium, circuit.id)
            }

            // Sets come from one WorkoutCircuitParser.parseCircuit call per stored circuit, each
            // given the whole parsed asset and that circuit's identifier, with the results joined
            // into a single insert.
            database.circuitDao().insertSets(*sets.toTypedArray())

            /**
             * Workout goals
             */
            val workoutGoals = workouts.flatMap { workout ->
                val identifier = workout.id
                // Looks up the workout's JSON object by identifier, first match wins, and reads
                // its "goals" array of goal identifiers; an unmatched workout yields no rows.
                val goalIds =
                    emporium.getJSONArray("workout").let {
                        var ids = emptyList<String>()
                        for (i in 0 until it.length()) {
                            if (it.getJSONObject(i).optString("_identifier") ==
                                identifier
                            ) {
                                ids =
                                    it.getJSONObject(i).getJSONArray("goals").let {
                                        buildList {
                                            for (j in 0 until it.length()) {
                                                add(it.getString(j))
                                            }
                                        }
                                    }
                                break
                            }
                        }
                        ids
                    }

                goalIds.map {
                    WorkoutGoalCrossRef(identifier, it)
                }
            }

            // Each workout-goal pair becomes one row; a workout listing the same goal twice
            // produces two identical rows.
            database.workoutDao().insertWorkoutGoals(*workoutGoals.toTypedArray())

            /**
             * Workout circuits, each with its repetitions
             */
            val workoutCircuitJoins = workouts.flatMap { workout ->
                val identifier = workout.id
                // Reads each entry of the workout's "circuits" array as a pair of circuit
                // identifier and repetition count, keeping asset order.
                val circuitRepetitions =
                    emporium.getJSONArray("workout").let {
                        var pairs = emptyList<Pair<String, Int>>()
                        for (i in 0 until it.length()) {
                            if (it.getJSONObject(i).optString("_identifier") ==
                                identifier
                            ) {
                                pairs =
                                    it.getJSONObject(i).getJSONArray("circuits").let {
                                        buildList {
                                            for (j in 0 until it.length()) {
                                                val circuit = it.getJSONObject(j)
                                                // A missing "repetitions" field defaults to 1, not
                                                // 0. Example: {"circuit": "c7"} gives ("c7", 1), and
                                                // {"circuit": "c7", "repetitions": 3} gives ("c7",
                                                // 3).
                                                add(
                                                    circuit.optString("circuit") to
                                                        circuit.optInt("repetitions", 1)
                                                )
                                            }
                                        }
                                    }
                                break
                            }
                        }
                        pairs
                    }

                circuitRepetitions.map { (circuitId, repetitions) ->
                    WorkoutCircuitCrossRef(identifier, circuitId, repetitions)
                }
            }

            // Each pair becomes a WorkoutCircuitCrossRef carrying its repetition count, so the
            // same circuit listed twice in one workout yields two rows.
            database.workoutDao().insertWorkoutCircuits(*workoutCircuitJoins.toTypedArray())

            /**
             * Challenges
             */
            val challenges = emporium.getJSONArray("challenge").let {
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            // optJSONArray gives null for an absent "focuses" key, which the elvis
                            // below turns into an empty focus list rather than an error.
                            val focuses = optJSONArray("focuses")
                            add(
                                ChallengeEntity(
                                    id = optString("_identifier"),
                                    language = optString("_language"),
                                    name = optString("name"),
                                    description = optString("description"),
                                    image = optString("image"),
                                    gender = Gender.values().first { it.apiValue == optString("gender") },
                                    focuses = focuses?.let {
                                        // Collects only string entries, then maps each to a
                                        // WorkoutFocus by label. Example: ["legs", 5, null] keeps
                                        // "legs" and drops the number and the null; "legs" must
                                        // still match a label or first throws.
                                        buildList {
                                            for (j in 0 until it.length()) {
                                                val focus = it.opt(j)
                                                // org.json returns JSONObject.NULL for an explicit
                                                // JSON null, which is not a String, so the type
                                                // check alone skips both absent and null entries.
                                                if (focus == null || focus !is String) {
                                                    continue
                                                }
                                                add(focus)
                                            }
                                        }.map { focusId ->
                                            WorkoutFocus.values().first { it.label == focusId }
                                        }
                                    } ?: emptyList()
                                )
                            )
                        }
                    }
                }
            }

            // Challenges are stored before food is handled.
            database.challengeDao().insertChallenges(*challenges.toTypedArray())

            /**
             * Food, always read from the English emporium
             */
            val foodEmporium = if (languageCode == "en") emporium else readEmporiumJson("en")
            // When the language code is "en", the object already parsed is reused instead of
            // reading the same asset twice; for any other code the English asset is read and
            // parsed as well, and a read failure there throws.
            populateFood(foodEmporium)

            /**
             * Notifications
             */
            val notifications = emporium.getJSONArray("notification").let {
                // Notifications come from the localized asset, not the English food asset, and are
                // the last group inserted.
                buildList {
                    for (i in 0 until it.length()) {
                        it.getJSONObject(i).apply {
                            val identifier = optString("_identifier")
                            // The type string goes to NotificationType.fromId unchanged, empty
                            // when absent.
                            val type = optString("type")
                            val title = optString("title")
                            val message = optString("message")

                            add(
                                NotificationEntity(
                                    identifier = identifier,
                                    type = NotificationType.fromId(type),
                                    title = title,
                                    message = message
                                )
                            )
                        }
                    }
                }
            }

            database.notificationDao().insert(*notifications.toTypedArray())
        }
    }

    /**
     * Unlike populateDb, every array here is read with optJSONArray, so an absent array yields no
     * rows and entries that are not objects or strings are skipped. Categories, items, diets,
     * units, ingredients and recipes are each inserted before the joins and child rows that refer
     * to them.
     */
    private suspend fun populateFood(emporium: JSONObject) {
        // Insert the FoodCategories
        val foodCategories = buildList {
            // A missing "food_category" array leaves the list empty, and the DAO is still called
            // with no rows.
            emporium.optJSONArray("food_category")?.let {
                for (i in 0 until it.length()) {
                    val foodCategory = it.opt(i)
                    if (foodCategory == null || foodCategory !is JSONObject) {
                        continue
                    }

                    val identifier = foodCategory.optString("_identifier")
                    val name = foodCategory.optString("name")
                    // The explicit default means an absent flag gives false.
                    val isPresentInOnboarding =
                        foodCategory.optBoolean("is_present_in_onboarding", false)
                    add(
                        FoodCategoryEntity(
                            id = identifier,
                            name = name,
                            isPresentInOnboarding = isPresentInOnboarding
                        )
                    )
                }
            }
        }
        // Categories are inserted first because both the food item joins and the diet blacklist
        // joins name category identifiers.
        database.foodCategoryDao().insertFoodCategories(*foodCategories.toTypedArray())

        // Insert the FoodItems and FoodItemFoodCategoryJoins
        val foodItems = mutableListOf<FoodItemEntity>()
        // Items and their category joins are collected in one pass over "food_item" so each join
        // row takes the identifier of the item it came from.
        val foodItemFoodCategoryJoins = mutableListOf<FoodItemFoodCategoriesCrossRef>()

        // Each item gives one FoodItemEntity plus one join row per string in its "categories"
        // array.
        emporium.optJSONArray("food_item")?.let {
            for (i in 0 until it.length()) {
                val foodItem = it.opt(i)
                if (foodItem == null || foodItem !is JSONObject) {
                    continue
                }

                val identifier = foodItem.optString("_identifier")
                val name = foodItem.optString("name")
                val shoppingListCategory = foodItem.optString("shopping_list_category")

                foodItems.add(
                    FoodItemEntity(
                        id = identifier,
                        name = name,
                        shoppingListCategoryId = shoppingListCategory
                    )
                )

                // Items without a "categories" array still get stored, just with no join rows.
                foodItem.optJSONArray("categories")?.let {
                    for (j in 0 until it.length()) {
                        val category = it.opt(j)
                        if (category == null || category !is String) {
                            continue
                        }
                        foodItemFoodCategoryJoins.add(
                            FoodItemFoodCategoriesCrossRef(
                                foodItemId = identifier,
                                foodCategoryId = category
                            )
                        )
                    }
                }
            }
        }

        // Items are inserted before their joins, both lists having been filled in the single pass
        // above.
        database.foodItemDao().insertFoodItems(*foodItems.toTypedArray())
        database.foodItemDao().insertFoodItemFoodCategoryJoins(*foodItemFoodCategoryJoins.toTypedArray())

        val diets = buildList {
            // This first pass over "diet" builds only the diet rows; the blacklist joins come from
            // a second pass below.
            emporium.optJSONArray("diet")?.let {
                for (i in 0 until it.length()) {
                    val diet = it.opt(i)
                    if (diet == null || diet !is JSONObject) {
                        continue
                    }

                    val identifier = diet.optString("_identifier")
                    val name = diet.optString("name")
                    val shortDescription = diet.optString("short_description")
                    val longDescription = diet.optString("long_description")
                    val order = diet.optInt("order")
                    val isStandard = diet.optBoolean("is_standard")
                    val image = diet.optString("image")

                    add(
                        DietEntity(
                            dietId = identifier,
                            name = name,
                            shortDescription = shortDescription,
                            longDescription = longDescription,
                            order = order,
                            isStandard = isStandard,
                            image = image
                        )
                    )
                }
            }
        }

        // Join rows are built separately from the diet rows, and the diets are inserted before
        // them.
        val dietBlacklistedFoodCategoryJoins = mutableListOf<DietBlacklistedFoodCategoryCrossRef>()

        // Repeats the null and type checks on each element, so the same elements are skipped here
        // as in the first pass over diets.
        emporium.optJSONArray("diet")?.let {
            for (i in 0 until it.length()) {
                val diet = it.opt(i)
                if (diet == null || diet !is JSONObject) {
                    continue
                }

                // Each string in "blacklisted_food_categories" becomes one row pairing the diet's
                // "_identifier" with that category identifier. Example: diet "keto" with
                // ["grains", "sugar"] gives two rows.
                diet.optJSONArray("blacklisted_food_categories")?.let {
                    for (j in 0 until it.length()) {
                        val category = it.opt(j)
                        if (category == null || category !is String) {
                            continue
                        }
                        dietBlacklistedFoodCategoryJoins.add(
                            DietBlacklistedFoodCategoryCrossRef(
                                dietId = diet.optString("_identifier"),
                                blacklistedFoodCategoryId = category
                            )
                        )
                    }
                }
            }
        }

        database.dietDao().insertDiets(*diets.toTypedArray())
        database.dietDao().insertDietBlacklistedFoodCategories(*dietBlacklistedFoodCategoryJoins.toTypedArray())

        // Insert the Units and Ingredients
        val units = buildList {
            // Units are stored before ingredients, which refer to a unit through "unit_id".
            emporium.optJSONArray("unit")?.let {
                for (i in 0 until it.length()) {
                    val unit = it.opt(i)
                    if (unit == null || unit !is JSONObject) {
                        continue
                    }

                    val identifier = unit.optString("_identifier")
                    val name = unit.optString("name")

                    add(UnitEntity(id = identifier, name = name))
                }
            }
        }
        database.unitDao().insertUnits(*units.toTypedArray())

        val ingredients = buildList {
            // Each ingredient names a food item through "food_item" and a unit through "unit_id",
            // both stored as plain strings; the referenced food items and units were inserted
            // earlier in this method.
            emporium.optJSONArray("ingredient")?.let {
                for (i in 0 until it.length()) {
                    val ingredient = it.opt(i)
                    if (ingredient == null || ingredient !is JSONObject) {
                        continue
                    }

                    val identifier = ingredient.optString("_identifier")
                    val foodItemId = ingredient.optString("food_item")
                    val singularShoppingListDescription = ingredient.optString("singular_shopping_list_description")
                    val pluralShoppingListDescription = ingredient.optString("plural_shopping_list_description")
                    val unitId = ingredient.optString("unit_id")

                    add(
                        IngredientEntity(
                            id = identifier,
                            foodItemId = foodItemId,
                            singularShoppingListDescription = singularShoppingListDescription,
                            pluralShoppingListDescription = pluralShoppingListDescription,
                            unitId = unitId
                        )
                    )
                }
            }
        }
        // Ingredients must exist before recipe ingredient rows name them below.
        database.ingredientDao().insertIngredients(*ingredients.toTypedArray())

        // Insert the Recipes, RecipeIngredients and the recipe cross references
        val recipes = mutableListOf<RecipeEntity>()
        // All recipe-related lists are filled in one pass so child rows carry the identifier of
        // the recipe being read; every recipe is stored before any child row is inserted.
        val recipeIngredients = mutableListOf<RecipeIngredientEntity>()
        val recipeMeals = mutableListOf<RecipeMealsCrossRef>()
        val recipeAlternativeRecipes = mutableListOf<RecipeAlternativeRecipesCrossRef>()
        val recipeHiddenFoodCategories = mutableListOf<RecipeHiddenFoodCategoriesCrossRef>()

        // Each recipe yields one RecipeEntity plus rows for its ingredients, meals, alternative
        // recipes and hidden food categories.
        emporium.optJSONArray("recipe")?.let {
            for (i in 0 until it.length()) {
                val recipe = it.opt(i)
                if (recipe == null || recipe !is JSONObject) {
                    continue
                }

                val identifier = recipe.optString("_identifier")
                // Tags keep only strings and are deduplicated. Example: ["vegan", "quick",
                // "vegan"] becomes {vegan, quick}; a missing array gives an empty set.
                val tags = recipe.optJSONArray("tags")?.let {
                    buildList {
                        for (j in 0 until it.length()) {
                            val tag = it.opt(j)
                            if (tag == null || tag !is String) {
                                continue
                            }
                            add(tag)
                        }
                    }.toSet()
                } ?: setOf()
                // Instructions keep asset order and repeats, dropping non-string entries; a
                // missing array gives an empty list.
                val instructions = recipe.optJSONArray("instructions")?.let {
                    buildList {
                        for (j in 0 until it.length()) {
                            val instruction = it.opt(j)
                            if (instruction == null || instruction !is String) {
                                continue
                            }
                            add(instruction)
                        }
                    }
                } ?: emptyList()

                // A missing "servings" object leads to Servings with an empty description and
                // quantity 0.
                val servings = recipe.optJSONObject("servings")
                // Each nutrient object becomes a map of name to Double holding only numeric
                // entries; a missing object stays null here and becomes an empty map when the
                // entity is built.
                val fats = recipe.optJSONObject("fats")?.toDoubleMap()
                val carbs = recipe.optJSONObject("carbs")?.toDoubleMap()
                val otherNutrients = recipe.optJSONObject("other_nutrients")?.toDoubleMap()
                val vitamins = recipe.optJSONObject("vitamins")?.toDoubleMap()

                // optInt gives 0 for absent active and total times, while optDouble gives NaN for
                // absent calories and proteins, so those two fields can hold NaN.
                recipes.add(
                    RecipeEntity(
                        recipeId = identifier,
                        title = recipe.optString("title"),
                        description = recipe.optString("description"),
                        smallPreview = recipe.optString("small_preview"),
                        largePreview = recipe.optString("large_preview"),
                        tags = tags,
                        activeTime = recipe.optInt("active_time"),
                        totalTime = recipe.optInt("total_time"),
                        instructions = instructions,
                        servings = Servings(
                            description = servings?.optString("description").orEmpty(),
                            quantity = servings?.optInt("quantity") ?: 0
                        ),
                        calories = recipe.optDouble("calories"),
                        proteins = recipe.optDouble("proteins"),
                        carbs = carbs.orEmpty(),
                        fats = fats.orEmpty(),
                        otherNutrients = otherNutrients.orEmpty(),
                        vitamins = vitamins.orEmpty(),
                        providerRecipeId = recipe.optString("provider_recipe_id")
                    )
                )

                // One RecipeIngredientEntity per object in "ingredients", carrying this recipe's
                // identifier; non-object entries are skipped.
                recipe.optJSONArray("ingredients")?.let {
                    for (j in 0 until it.length()) {
                        val ingredient = it.opt(j)
                        if (ingredient == null || ingredient !is JSONObject) {
                            continue
                        }

                        // The ingredient and description strings default to empty when the fields
                        // are absent.
                        val ingredientId = ingredient.optString("ingredient")
                        val description = ingredient.optString("description")
                        // Any numeric value is kept as a Double, including a number without a
                        // fraction part, such as 2, which org.json parses as an integer. A
                        // missing or non-numeric quantity is null.
                        val quantity = (ingredient.opt("quantity") as? Number)?.toDouble()

                        recipeIngredients.add(
                            RecipeIngredientEntity(
                                recipeId = identifier,
                                ingredientId = ingredientId,
                                description = description,
                                quantity = quantity
                            )
                        )
                    }
                }

                // Each meal string becomes one RecipeMealsCrossRef; duplicates in the array give
                // duplicate rows.
                recipe.optJSONArray("meals")?.let {
                    for (j in 0 until it.length()) {
                        val meal = it.opt(j)
                        if (meal == null || meal !is String) {
                            continue
                        }
                        recipeMeals.add(
                            RecipeMealsCrossRef(
                                recipeId = identifier,
                                mealId = meal
                            )
                        )
                    }
                }

                // Alternative recipe identifiers may name recipes that appear later in the array,
                // which is fine because all recipes are inserted together before this join table.
                recipe.optJSONArray("alternative_recipes")?.let {
                    for (j in 0 until it.length()) {
                        val recipeId = it.opt(j)
                        if (recipeId == null || recipeId !is String) {
                            continue
                        }

                        recipeAlternativeRecipes.add(
                            RecipeAlternativeRecipesCrossRef(
                                recipeId = identifier,
                                alternativeRecipeId = recipeId
                            )
                        )
                    }
                }

                // Hidden category identifiers pair this recipe with food categories inserted at
                // the start of this method.
                recipe.optJSONArray("hidden_food_categories")?.let {
                    for (j in 0 until it.length()) {
                        val foodCategoryId = it.opt(j)
                        if (foodCategoryId == null || foodCategoryId !is String) {
                            continue
                        }

                        recipeHiddenFoodCategories.add(
                            RecipeHiddenFoodCategoriesCrossRef(
                                recipeId = identifier,
                                hiddenFoodCategoryId = foodCategoryId
                            )
                        )
                    }
                }
            }
        }

        // Recipes go in first, then ingredient lines and the three join tables, so every join row
        // names a recipe stored by this call.
        database.recipeDao().insertRecipes(*recipes.toTypedArray())
        database.recipeDao().insertRecipeIngredients(*recipeIngredients.toTypedArray())
        database.recipeDao().insertRecipeMeals(*recipeMeals.toTypedArray())
        database.recipeDao().insertRecipeAlternativeRecipes(*recipeAlternativeRecipes.toTypedArray())
        database.recipeDao().insertRecipeHiddenFoodCategories(*recipeHiddenFoodCategories.toTypedArray())
    }

    /**
     * Keeps only entries whose parsed value is a number, stored as a Double. Non-numeric
     * values are left out. Example: {"a":1.5,"b":2,"c":"x"} gives {a=1.5, b=2.0}.
     */
    private fun JSONObject.toDoubleMap(): MutableMap<String, Double> {
        // A fresh map is returned for every call, so callers can keep or change it without
        // touching the JSON object.
        val map = mutableMapOf<String, Double>()
        // Keys are visited in the JSON object's own iteration order; insertion order of the
        // resulting map follows it.
        for (key in keys()) {
            val value = opt(key)
            // An explicit JSON null comes back as JSONObject.NULL, not a Number, so it is skipped
            // like any string or nested value.
            if (value == null || value !is Number) {
                continue
            }
            map[key] = value.toDouble()
        }
        return map
    }

    /**
     * A missing or unreadable asset surfaces as IllegalArgumentException after logging, while text
     * that is not valid JSON throws JSONException from the constructor below.
     */
    @Throws(JSONException::class)
    private fun readEmporiumJson(language: String): JSONObject {
        // Reads the whole decompressed asset into memory as one UTF-8 string before parsing.
        val jsonString: String? = try {
            // The asset path embeds the language code. Example: "de" opens
            // "emporium/emporium_de.bin", which must be gzip-compressed; use closes the reader and
            // the streams it wraps.
            GZIPInputStream(context.assets.open("emporium/emporium_$language.bin"))
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
        } catch (ex: IOException) {
            // The IOException is logged and swallowed here, and the null result is turned into an
            // exception on the return line.
            LogHub.log(ex)
            null
        }

        // A null string only comes from the caught IOException, so reaching the throw means the
        // asset could not be read, not that its content was empty.
        return jsonString?.let { JSONObject(it) }
            ?: throw IllegalArgumentException("Cannot read Emporium json file!")
    }
}
