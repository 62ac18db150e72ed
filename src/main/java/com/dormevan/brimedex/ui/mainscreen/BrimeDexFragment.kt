/*
 * Renders one level of the menu and turns view model events into navigation. The view model is
 * built from the registry, storage, user id provider and the optional menuItemId argument. Its
 * state drives the header title and the sub-item list, and header and item clicks go back to it.
 * Events it emits are collected while the view is started and become one of these: finishing the
 * activity, navigating up, opening a custom or menu fragment with an id argument, or launching
 * ExitActivity.
 */
package com.dormevan.brimedex.ui.mainscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.NavHostFragment
import com.dormevan.brimedex.ui.items.exit.ExitActivity
import com.dormevan.thirtydayfitness.R
import components.HeaderLayout
import composeview.composeView
import dependencies.SecretMenuDependencies
import implementations.KeyValueStorageImplementation
import implementations.UserIDProviderImplementation
import items.Dependencies
import items.ItemRegistry
import kotlinx.coroutines.launch

class BrimeDexFragment : Fragment() {

    companion object {
        /**
         * Looks up the secret menu NavHostFragment in the activity's fragment manager on each
         * call. The cast throws if that id holds no NavHostFragment.
         */
        private fun navController(fragment: Fragment) =
            (fragment.requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment_secret_menu_lib) as NavHostFragment).navController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // viewModels keeps one instance per fragment, so the initializer runs only when none
        // exists yet. The arguments and SecretMenuDependencies are read at that point, and
        // checkNotNull throws if the dependencies were never set.
        val _viewModel by viewModels<BrimeDexViewModel> {
            viewModelFactory {
                initializer {
                    BrimeDexViewModel(
                        showDeveloperOptions = checkNotNull(SecretMenuDependencies.instance).showDeveloperOptions,
                        itemRegistry = ItemRegistry.getRegistry(Dependencies),
                        keyValueStorage = KeyValueStorageImplementation(requireContext().applicationContext),
                        userIdProvider = UserIDProviderImplementation(requireContext().applicationContext),
                        menuItemId = arguments?.getString("menuItemId")
                    )
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there, so no navigation is attempted on a stopped view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                _viewModel.events.collect {
                    when (it) {
                        BrimeDexEvent.Close -> {
                            requireActivity().finish()
                        }

                        BrimeDexEvent.NavigateBack -> {
                            navController(this@BrimeDexFragment).navigateUp()
                        }

                        is BrimeDexEvent.OpenCustomItem -> {
                            // The key must match the one BrimeDexCustomFragment reads, or that
                            // screen fails on a missing id.
                            navController(this@BrimeDexFragment).navigate(
                                R.id.newBrimeDexCustomFragment,
                                bundleOf("customItemId" to it.itemId)
                            )
                        }

                        is BrimeDexEvent.OpenMenuItem -> {
                            // Opens another instance of this fragment, whose view model receives
                            // the given id as menuItemId.
                            navController(this@BrimeDexFragment).navigate(
                                R.id.newBrimeDexFragment, bundleOf("menuItemId" to it.itemId)
                            )
                        }

                        BrimeDexEvent.ExitApp -> {
                            // The application context is passed. This works because the launcher
                            // adds FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs to
                            // start an activity, and ExitActivity ends the process when destroyed.
                            ExitActivity.Launcher.launch(requireActivity().application.applicationContext)
                        }
                    }
                }
            }
        }

        return composeView(this) {
            val state by _viewModel.state.collectAsStateWithLifecycle()

            HeaderLayout(
                title = state.title,
                onLeftButtonClick = { _viewModel.onBackClicked() },
                onRightButtonClick = { _viewModel.onActionClicked() }
            ) {
                BrimeDexSubItems(
                    subItems = state.subItems, onItemClick = _viewModel::onItemClick
                )
            }
        }
    }
}
