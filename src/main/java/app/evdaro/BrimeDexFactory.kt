/*
 * Assembles a BrimeDexConfig from a Koin scope. It resolves the application, two qualified lists
 * of extra MenuItem2 entries and several services, builds a public item list and a private item
 * list, and wraps both in a BrimeDexRepository. In each list the items built here come first and
 * the injected entries follow them.
 */
package app.evdaro

import app.log.ActivityLog
import app.analytics.Oracle
import app.billing.Subscriptions
import app.support.CustomerSupportService
import app.legal.repository.Legal
import app.brimedex.item.AppInfoItem
import app.brimedex.item.ClearPpHistoryItem
import app.brimedex.item.ClearTosHistoryItem
import app.brimedex.item.ClearUserIdentityItem
import app.brimedex.item.CrashAppItem
import app.brimedex.item.DeviceInfoItem
import app.brimedex.item.ExperimentsItem
import app.brimedex.item.IdsItem
import app.brimedex.item.LocaleMenuItem
import app.brimedex.item.PrivacyRequestItem
import app.brimedex.item.QuitAppItem
import app.brimedex.item.RedeemGiftCodeItem
import app.brimedex.item.RestorePremiumItem
import app.brimedex.item.SetSegmentItem
import app.brimedex.item.ToggleForcePremiumItem
import app.evsatia.MenuItem2
import app.evsatia.BrimeDexConfig
import app.evsatia.BrimeDexRepository
import app.settings.oracle.CustomerFlagProvider
import app.settings.oracle.SettingsIdProvider
import app.settings.oracle.SettingsTokenProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Has the shape of a Koin definition, taking the scope and the parameters; params is never read,
 * so any parameters supplied at lookup are ignored.
 */
internal object BrimeDexFactory : (Scope, DefinitionParameters) -> BrimeDexConfig {
    override operator fun invoke(scope: Scope, params: DefinitionParameters): BrimeDexConfig {
        val androidApp         = scope.androidApplication()
        // Both lists must be registered under exactly these qualifier names, because scope.get
        // throws when no matching definition exists; an empty list is accepted and adds nothing.
        val preAccItems        = scope.get<List<MenuItem2>>(named("secret_menu_public_items"))
        val postAccItems       = scope.get<List<MenuItem2>>(named("secret_menu_private_items"))
        val activityLog        = scope.get<ActivityLog>()
        val oracle             = scope.get<Oracle>()
        val customerSupport    = scope.get<CustomerSupportService>()
        val subscriptions      = scope.get<Subscriptions>()
        val legal              = scope.get<Legal>()
        val publicItems = mutableListOf<MenuItem2>()
        .apply {
            // These two providers read the current settings id and token on every call, so the
            // privacy request item sees values that arrive after this factory ran.
            val settingsIdProvider = SettingsIdProvider(oracle)
            val settingsTokenProvider = SettingsTokenProvider(oracle)
            addAll(listOf(
                IdsItem(androidApp, activityLog),
                PrivacyRequestItem(androidApp, settingsIdProvider, settingsTokenProvider, customerSupport),
                AppInfoItem(androidApp),
                DeviceInfoItem(androidApp),
                RedeemGiftCodeItem(androidApp, oracle)
            ))
            // Injected public entries go after the five built-in public items.
            addAll(preAccItems)
        }
        val privateItems = mutableListOf<MenuItem2>()
        .apply {
            addAll(listOf(
                ClearTosHistoryItem(androidApp, legal),
                ClearPpHistoryItem(androidApp, legal),
                ToggleForcePremiumItem(androidApp, oracle, subscriptions),
                RestorePremiumItem(androidApp, subscriptions),
                ExperimentsItem(androidApp, oracle),
                SetSegmentItem(androidApp, oracle),
                ClearUserIdentityItem(androidApp, activityLog),
                LocaleMenuItem(androidApp),
                QuitAppItem(androidApp),
                CrashAppItem(androidApp)
            ))
            // Injected private entries likewise follow the ten built-in items.
            addAll(postAccItems)
        }
        // isDevelopmentDevice gets the provider itself rather than a Boolean, so the customer flag
        // is read again from the Oracle setup each time it is invoked.
        return BrimeDexRepository(
            context = androidApp,
            publicItems = publicItems,
            privateItems = privateItems,
            isDevelopmentDevice = CustomerFlagProvider(oracle),
        )
    }
}
