/*
 * Assembles the app's dependency graph as two Koin modules. Each definition is either an inline
 * lambda that calls a constructor with get(), or a function object of shape
 * Scope.(DefinitionParameters) -> T passed as definition =, which the typealiases name; instance()
 * is a reified shortcut for get(). A lambda that casts a factory object's result is registered
 * under the cast type, because Koin keys a definition by the lambda's inferred return type.
 * Runtime values reach definitions through DefinitionParameters and are destructured by position.
 * viewModel gives one instance per owner, factory a new one per injection, and single one per Koin
 * start.
 */
package app.di

import app.deeplink.DeepLinkDispatcher
import app.aaid.RamenImpl2
import app.analytics.Oracle
import app.activity.ForegroundState
import app.billing.Subscriptions
import app.data.sync.EmailCollectionStore
import app.data.sync.EmailCollectionUseCase
import app.onboarding.state.EmailCollectionViewModel
import org.koin.dsl.bind
import profile.ProfileService
import settings.Settings
import app.challenge.repository.ChallengeRepository
import app.challenges.details.ChallengeDetailsViewModel
import app.crash.api.CrashDetector
import app.args.DefaultDispatcherProvider
import app.concurrency.DefaultDispatchers
import app.core.AnalyticsTracker
import app.data.exercise.FitnessPlanGenerationManager
import app.data.exercise.FitnessPlanRepository
import app.data.exercise.FitnessPlanUseCase
import app.data.history.OldUsersFreeRepository
import app.data.history.OldUsersFreeUseCase
import app.data.plan.MealPlansGenerator
import app.data.plan.MealPlansManager
import app.data.plan.MealPlansSettingsManager
import app.data.reminder.NotificationRepository
import app.evsatia.MenuItem2
import app.exercisedetails.ExerciseDetailsViewModel
import app.exercises.replace.ReplaceExerciseBottomSheetViewModel
import app.exercises.replace.ReplaceExerciseUseCase
import com.dormevan.thirtydayfitness.ui.exercises.details.ExerciseDetailsLoadOptions
import app.feature.summary.SettingsViewModel
import app.ui.settings.smartreminders.SmartReminderSettingsViewModel
import app.feature.summary.SubscriptionInfoUseCase
import app.externalids.AdvertisingIdSource
import app.externalids.PlayServicesAdvertisingId
import app.legal.coroutines.LegalViewModel
import app.legal.domain.ConsentProvider
import app.legal.domain.MealPlanFetcher
import app.legal.domain.NutritionFetcher
import app.legal.domain.PlanRefresher
import app.legal.domain.PlanReset
import app.legal.domain.PlanSynchronizer
import app.legal.domain.PlanUpdater
import app.legal.domain.SyncTimeStore
import app.legal.impl.MealPlanFetcherImpl
import app.legal.impl.NutritionFetcherImpl
import app.legal.impl.PlanRefresherImpl
import app.legal.impl.PlanResetImpl
import app.legal.impl.PlanSynchronizerImpl
import app.legal.impl.PlanUpdaterImpl
import app.legal.impl.ShouldNotifyLegalUpdatesUseCaseImpl
import app.legal.impl.SyncTimeStoreImpl
import app.log.ActivityLog
import app.main.navigation.SharedViewModel
import app.mealplan.storage.MealPlanPreferences
import app.mealplan.storage.MealPlansRepository
import app.mealplans.cookbook.filters.FiltersIngredientsUseCase
import app.mealplans.cookbook.filters.CookbookFiltersIngredientsViewModel
import app.mealplans.ad.MealPlansAdViewModel
import app.mealplans.cookbook.CookbookRepository
import app.mealplans.favorites.FavoritesViewModel
import app.mealplans.favorites.LoadFavoritesUseCase
import app.mealplans.replace.LoadReplaceRecipeDataUseCase
import app.mealplans.replace.ReplaceRecipeUseCase
import app.mealplan.recipedetail.viewholder.FavouritesRepository
import app.mealplan.storage.MealPlanSource
import app.mealplans.cookbook.CookbookViewModel
import app.mealplans.cookbook.filters.CookbookFilters
import app.mealplans.diet.DietViewModel
import app.mealplans.settings.diet.MealPlansDietSettingsViewModel
import app.mealplans.settings.avoidfood.AvoidFoodSettingsViewModel
import app.mealplans.meals.MealsSelectionViewModel
import app.mealplans.onboarding.MealPlansViewModel
import app.mealplans.variety.VarietySelectionViewModel
import app.meals.navigation.MealPlansDoneViewModel
import mealplans.onboarding.avoidfood.MealPlansAvoidFoodViewModel
import app.mealplans.onboarding.DismissEventViewModel
import app.onboarding.OnboardingStatusStore
import app.pelrator.repository.StripeService
import app.pico.AnalyticsClient
import app.review.FeatureToggles
import app.secret.Decryptor
import app.setup.Setup
import app.setup.repository.SetupRepository
import app.setup2.Bootstrap
import app.sounds.repository.MediaRepository
import app.storage.KVStorage
import app.support.CustomerSupportService
import app.feedback.ui.FeedbackViewModel
import app.feedback.ui.source.FeedbackSource
import app.ui.setup.SetupViewModel
import app.units.storage.UnitsStorage
import app.user.repository.UserInfoRepository
import app.workout.WorkoutChallengeUseCase
import app.workout.WorkoutHistoryUseCase
import app.ui.workouts.details.WorkoutDetailsViewModel
import app.workouts.favorites.args.WorkoutFavoritesViewModel
import com.dormevan.thirtydayfitness.domain.workouts.WorkoutSource
import app.workout.WorkoutLibraryUseCase
import app.workout.WorkoutUseCase
import app.workouts.repository.WorkoutRepository
import com.dormevan.thirtydayfitness.db.TDFDatabase
import com.dormevan.oracle.OracleImpl
import com.squareup.moshi.Moshi
import app.liveview.LiveViewViewModel
import app.liveview.item.set.SetItemViewModel
import app.live.rest.RestViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named
import org.koin.dsl.module
import unnamed.MetricsMapper
import logic.paywall.PaywallRepository
import logic.paywall.PaywallUseCase

/** A definition as the files in this package write it: a lambda on the resolving [Scope]. */
typealias Factory<T> = Scope.(DefinitionParameters) -> T

/** The same as [Factory], the name the other half of the definitions use. */
typealias DefFactory<T> = Scope.(DefinitionParameters) -> T

/** Resolves a dependency of the definition being built. */
inline fun <reified T> Scope.instance(): T = get()

/**
 * The app's Koin graph, started by `TDFApplication`: [factoryModule] holds the view models and use cases,
 * [storageModule] the database, repositories, stores and the SDK components that Ramen holds; both are
 * assembled from the definitions in this package (those typed `Any?` are bound to the type they build).
 */
object KoinModules {
    /** The app's one Moshi instance (the base adapters of app.json). */
    val moshi: Moshi = app.json.moshi

    // A viewModel definition yields one instance per ViewModelStoreOwner, kept across
    // configuration changes, while a factory builds a fresh object on every injection; the singles
    // here are the exceptions.
    val factoryModule: Module = module {
        // The four arguments are resolved by the type each constructor parameter infers, so a
        // parameter whose type has no loaded definition fails when the view model is first
        // requested.
        viewModel { SetupViewModel(get(), get(), get(), get()) }
        // SettingsFactory receives the resolving scope and the caller's parameters; the cast makes
        // Koin register the result as DismissEventViewModel, and this definition answers requests
        // for that type alone.
        viewModel { SettingsFactory(this, it) as DismissEventViewModel }
        viewModel { WorkoutSessionFactory(this, it) as SharedViewModel }
        // The definition object is called with the scope and parameters and registered under its
        // declared return type, one instance per owner.
        viewModel(definition = ExerciseDefinition)
        // A single inside this module: ClientDefinition runs once per Koin start, and every
        // injection shares that instance, unlike the factories around it.
        single(definition = ClientDefinition)
        factory(definition = ProgressDefinition2)
        factory(definition = ProgressMapperDefinition)
        factory(definition = ProgressSourceDefinition)
        // Each injection of WorkoutHistoryUseCase calls ProgressRepositoryFactory again, because
        // this is a factory and the cast sets the registered type.
        factory { ProgressRepositoryFactory(this, it) as WorkoutHistoryUseCase }
        factory(definition = UserSettingsFactory)
        factory(definition = HistoryDefinition)
        // Declared as ConsentProvider, so callers reach the implementation only through that
        // interface, and this definition does not answer a request for
        // ShouldNotifyLegalUpdatesUseCaseImpl itself.
        factory<ConsentProvider> { ShouldNotifyLegalUpdatesUseCaseImpl(get(), get()) }
        // legal
        factory<PlanSynchronizer> { PlanSynchronizerImpl(get()) }
        // Like the synchronizer above it, each legal step is a factory bound to its interface with
        // one dependency resolved by type, so each new LegalViewModel gets new implementations.
        factory<PlanRefresher> { PlanRefresherImpl(get()) }
        factory<PlanUpdater> { PlanUpdaterImpl(get()) }
        factory<NutritionFetcher> { NutritionFetcherImpl(get()) }
        factory<MealPlanFetcher> { MealPlanFetcherImpl(get()) }
        factory<PlanReset> { PlanResetImpl(get()) }
        // Seven arguments resolved by inferred type; get() matches on the parameter's type, not
        // its position, so two parameters of the same type would receive the same definition.
        viewModel { LegalViewModel(get(), get(), get(), get(), get(), get(), get()) }
        // paywall
        factory { PaywallUseCase(PaywallRepository(androidContext(), DefaultDispatcherProvider)) }
        // library
        viewModel(definition = WorkoutPlanFactory2)
        viewModel(definition = WorkoutNameFactory)
        // plan
        factory(definition = SettingsDefinition2)
        // Home-screen view models come from definition objects; each runs when its owner first
        // asks and is kept for that owner's lifetime.
        viewModel(definition = HomeViewModelDefinition)
        viewModel(definition = HomeStatsDefinition)
        viewModel(definition = AgendaDefinition)
        viewModel(definition = PlanSettingsDefinition)
        // challenges
        viewModel(definition = SettingsDefinition)
        // challengeId comes from the caller's parametersOf and is the sixth argument. Because one
        // instance is kept per owner, a later request from the same owner with another id returns
        // the view model built with the first id.
        viewModel { (challengeId: String) -> ChallengeDetailsViewModel(get(), get(), get(), get(), get(), challengeId) }
        // onboarding
        viewModel(definition = OnboardingDefinition)
        // NotificationRepositoryFactory runs anew on each injection, so its holders do not share
        // one repository.
        factory(definition = NotificationRepositoryFactory)
        // Each resolution also builds a new EmailCollectionStore from the registered context and
        // one resolved dependency, so a store is never shared between two use cases.
        factory { EmailCollectionUseCase(get(), EmailCollectionStore(androidContext(), get())) }
        // settings
        factory { SubscriptionInfoUseCase(get(), get()) }
        // androidContext() returns the context registered when Koin started, passed first; the
        // other six arguments are resolved by type.
        viewModel { SettingsViewModel(androidContext(), get(), get(), get(), get(), get(), get()) }
        viewModel(definition = ProfileDefinition)
        viewModel { SmartReminderSettingsViewModel(get(), get(), get()) }
        // meals
        factory(definition = SessionViewModelDefinition)
        // The cast fixes MealPlansAdViewModel as the registered type; if ExerciseListFactory
        // returned another type, the cast would throw when the view model is created.
        viewModel { ExerciseListFactory(this, it) as MealPlansAdViewModel }
        factory(definition = ExerciseListFactory2)
        // trial reminder
        viewModel(definition = ProgressDefinition)
        // ClockDefinition is a factory, so each holder gets its own instance from a fresh call.
        factory(definition = ClockDefinition)
        // deep links: the redeem and web-join links, in ExerciseSourcesFactory's order.
        factory { ExerciseSourcesFactory(this, it) as DeepLinkDispatcher }
        // workout details
        viewModel { (source: WorkoutSource) ->
            WorkoutDetailsViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get(), source)
        }
        // source is the one runtime parameter and the last argument; it only takes effect when the
        // owner has no instance yet, because the existing one is returned otherwise.
        viewModel { (source: WorkoutSource) -> WorkoutFavoritesViewModel(get(), get(), source) }
        // settings: workout history, subscription info, the feedback form and the review request
        viewModel(definition = SummaryDefinition)
        viewModel(definition = ChatSessionDefinition)
        viewModel(definition = SourceDefinition)
        // Parameters destructure by position: callers pass the source, then a workout id and a
        // recipe id, either of which may be null; only the last argument comes from the graph.
        viewModel { (source: FeedbackSource, workoutId: String?, recipeId: String?) ->
            FeedbackViewModel(source, workoutId, recipeId, get())
        }
        // cookbook, favourites, recipe details, replacing a meal
        viewModel { CookbookRecipesFactory(this, it) as CookbookViewModel }
        viewModel(definition = WorkoutSessionFactory3)
        // LoadFavoritesUseCase is built inline with two resolved dependencies for each new view
        // model and is not a Koin definition of its own.
        viewModel { FavoritesViewModel(LoadFavoritesUseCase(get(), get()), get()) }
        // A new ReplaceRecipeUseCase per injection, with one dependency resolved by type.
        factory { ReplaceRecipeUseCase(get()) }
        factory(definition = ExerciseDefinition2)
        viewModel(definition = ProgramSelectionFactory)
        // exercises
        viewModel(definition = PlanDefinition)
        viewModel(definition = WorkoutLabelFactory)
        // options is destructured from the caller's parameters and passed last; the first five
        // arguments come from the graph, so ExerciseDetailsLoadOptions has to be passed in
        // parametersOf.
        viewModel { (options: ExerciseDetailsLoadOptions) -> ExerciseDetailsViewModel(get(), get(), get(), get(), get(), options) }
        // A factory: WorkoutPlanFactory runs on each injection, and its result is registered only
        // as ReplaceExerciseUseCase.
        factory { WorkoutPlanFactory(this, it) as ReplaceExerciseUseCase }
        viewModel { ReplaceExerciseFactory(this, it) as ReplaceExerciseBottomSheetViewModel }
        // web join: the /web-join link's worker redeems through these
        factory(definition = OnboardingStateFactory)
        // onboarding: the e-mail step
        viewModel { EmailCollectionViewModel(androidContext(), get(), get(), get(), get()) }
        // onboarding: the privacy consents (the consent library's stand-in in stubs/lib keeps them)
        single { ProfileService(androidContext()) } bind Settings::class
        // meal-plan onboarding
        viewModel { WorkoutDetailsFactory(this, it) as MealPlansViewModel }
        // Each meal-plan onboarding view model comes from a factory object whose result is cast to
        // that screen's type, one instance per owner.
        viewModel { ExerciseProgressFactory(this, it) as DietViewModel }
        viewModel { ExerciseCatalogFactory(this, it) as MealPlansAvoidFoodViewModel }
        viewModel { WorkoutRoutineFactory(this, it) as MealsSelectionViewModel }
        viewModel { VarietySelectionViewModel(get(), get()) }
        viewModel { MealPlansDoneViewModel(androidContext(), get(), get()) }
        // live workout
        viewModel { WorkoutSourceAdapterFactory(this, it) as LiveViewViewModel }
        // The live-workout set and rest view models follow the same pattern: factory object, cast
        // to the screen type, one per owner.
        viewModel { QuickAddFactory(this, it) as SetItemViewModel }
        viewModel { RangeFactory(this, it) as RestViewModel }
        viewModel(definition = WorkoutSourceFactory)
        // meal-plan settings
        factory(definition = ReportDefinition)
        factory(definition = ReportChartDefinition)
        factory(definition = ReportBuilderDefinition)
        // meal-plan settings: meals per day and variety
        factory(definition = ReportExporterDefinition)
        // Cast to app.liveview.viewmodel.LiveViewViewModel, a different class from the
        // app.liveview one above, so the two definitions do not collide; this one is a factory,
        // not a view model definition.
        factory { ExerciseHistoryFactory(this, it) as app.liveview.viewmodel.LiveViewViewModel }
        // cookbook filters
        viewModel(definition = ProgramDefinition)
        viewModel { CookbookFiltersIngredientsViewModel(get()) }
        // meal-plan schedule
        viewModel(definition = ExerciseProgressFactory2)
    }

    // Long-lived objects: all but one definition here is a single, built on first request and then
    // shared by every injection for the rest of the Koin start.
    val storageModule: Module = module {
        // Declaration order does not set creation order: singles are built lazily on first get,
        // apart from the one marked createdAtStart.
        single(definition = ConstantsDefinition)
        // A single, so every injection of TDFDatabase receives the same database object.
        single { DatabaseFactory(this, it) as TDFDatabase }
        single(definition = EmptyRepositoryProvider)
        // Built eagerly while Koin starts, before any injection asks for it; the other singles
        // wait for their first get.
        single(createdAtStart = true, definition = CrashDetectorDefinition)
        // The qualifier keeps this definition apart from the unqualified one below; a get()
        // without named("user_data") never returns it, even if both build the same type.
        single(named("user_data"), definition = UserDataDefinition)
        single(definition = UserDataDefinition2)
        single(definition = DatabaseDefinition)
        // Registered as SetupRepository, so CalendarDaoFactory's result is reachable only through
        // that interface.
        single<SetupRepository>(definition = CalendarDaoFactory)
        // Setup gets the registered context and the DefaultDispatchers object directly rather than
        // from the graph.
        single { Setup(androidContext(), DefaultDispatchers) }
        single(definition = OnboardingViewModelFactory)
        single(definition = HistoryRepositoryDefinition)
        // SyncTimeStoreImpl takes no dependencies; one instance serves every SyncTimeStore
        // injection.
        single<SyncTimeStore> { SyncTimeStoreImpl() }
        single(definition = DatabaseDaosFactory)
        single(definition = ReminderDefinition2)
        single(definition = NotificationSettingsFactory)
        // MealPlansSettingsManager is registered under its own class, with two dependencies
        // resolved by type.
        single { MealPlansSettingsManager(get(), get()) }
        // Each of these four singles comes from a factory object and is registered under the cast
        // type, which is the type callers must inject.
        single { HistoryRepositoryFactory(this, it) as MediaRepository }
        single { MealPlanRepositoryFactory(this, it) as ChallengeRepository }
        single { NutritionInfoFactory(this, it) as UserInfoRepository }
        single { SelectedWorkoutInfosFactory(this, it) as WorkoutRepository }
        single(definition = UserDataRepositoryFactory)
        single(definition = UserProfileFactory)
        single(definition = SessionRepositoryFactory)
        single(definition = WorkoutCompletionFactory)
        single(definition = ServiceApiResolverFactory)
        single(definition = WorkoutModuleDefinition)
        // The id log, the Oracle client (configured by RamenImpl2) and legal are shared with the one Ramen;
        // the other SDK components come from it.
        single { ActivityLog(androidContext(), get()) }
        // The RamenImpl2 built here takes two resolved dependencies and a null third argument, and
        // is reachable only through this Oracle, since it is not registered itself.
        single<Oracle> { OracleImpl(androidContext(), RamenImpl2(get(), get(), null)) }
        single(definition = RamenConfigDefinition)
        single(definition = RamenDefinition)
        single(definition = PicoClientDefinition)
        // Bound to AdvertisingIdSource, so callers depend on the interface and share one instance.
        single<AdvertisingIdSource> { PlayServicesAdvertisingId(androidContext()) }
        single { GimmeFiveProvider(this, it) as FeatureToggles }
        single(definition = TheirsDefinition)
        // AesDecryptor stays out: its Base64 and key-symbol helpers are missing, and writing them would decode the
        // ciphertexts. Adjust, their only reader, is off in the app's config, and any decryption here refuses.
        single<Decryptor> { object : Decryptor { override fun decrypt(encryptedSecret: String) = error("no key in this build") } }
        // Cast to ForegroundState; as a single, every holder gets the same instance.
        single { AppLifecycleObserverProvider(this, it) as ForegroundState }
        single(definition = SupportDefinition)
        // The secret menu's extra items, from BrimeDexConfiguration: its extra items are public, the staff items private.
        single(named("secret_menu_public_items")) { MetricsMapper.SELECTOR_A(this, it) as List<MenuItem2> }
        // This list and the one above share the erased type List, so Koin cannot tell them apart
        // by type; the two qualifiers are what separate the public and private items.
        single(named("secret_menu_private_items")) { MetricsMapper.SELECTOR_B(this, it) as List<MenuItem2> }
        single(definition = OracleDefinition)
        single(definition = PlanDefinition2)
        // The module's only factory: ReminderDefinition runs on every injection, unlike the
        // singles around it.
        factory(definition = ReminderDefinition)
        // NotificationSchedulerFactory's result is registered only as UnitsStorage, one instance
        // shared by every holder.
        single { NotificationSchedulerFactory(this, it) as UnitsStorage }
        single(definition = MonopolyDefinition)
        // library
        single(definition = ProfileDataSourceFactory)
        // cookbook, favourites, recipe details, replacing a meal
        single { CookbookRepositoryProvider(this, it) as CookbookRepository }
        // Built once with one resolved dependency and the default dispatcher provider, so every
        // injection of CookbookFilters shares the same instance.
        single { CookbookFilters(get(), DefaultDispatcherProvider) }
        // Answers MealPlanSource requests with whatever the MealPlansRepository definition
        // returns, instead of building a second object; if that definition is a single, both types
        // share one instance.
        single<MealPlanSource> { get<MealPlansRepository>() }
        // There is no cast: the explicit FavouritesRepository type means WorkoutCounterFactory's
        // result must already be of that type for this to compile.
        single<FavouritesRepository> { WorkoutCounterFactory(this, it) }
        // exercises: the filters the list and its filters sheet share
        single(definition = ReminderRepositoryFactory)
        // web join
        single(definition = PelraTorRepositoryFactory)
    }
}
