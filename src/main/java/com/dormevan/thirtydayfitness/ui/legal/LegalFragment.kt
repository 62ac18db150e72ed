/*
 * Shows a screen that asks the user to accept an updated privacy notice or updated terms of
 * service, driven by a LegalViewModel. The view model's state stream picks which of the two bind
 * methods fills the title, message, button text and loader. Its event stream asks the fragment to
 * open a link in another app or to leave the screen. Taps on the message links, the
 * call-to-action, the close button and the system back button all go to the view model. The
 * binding exists only between onCreateView and onDestroyView, so every use of it has to fall in
 * that window.
 */
package com.dormevan.thirtydayfitness.ui.legal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.extensions.makeGone
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.spanTag
import app.dialog.listeners.SpannableTransformation
import app.ui.databinding.ScreenBinding
import app.legal.coroutines.LegalViewModel
import app.legal.coroutines.LegalViewModel.LegalState
import app.legal.coroutines.onBackPressed
import app.legal.coroutines.onCtaClick
import app.legal.coroutines.onPpClick
import app.legal.coroutines.onToSClick
import app.legal.PrivacyNotice
import app.legal.TermsOfService
import com.dormevan.thirtydayfitness.R
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Class that represents a LegalFragment shown to the user to accept the new TOS or privacy policy.
 */
class LegalFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so each non-null assertion below throws if
     * it runs while no view exists.
     */
    private var binding: ScreenBinding? = null

    /**
     * Koin provides this view model lazily, scoped to the fragment, so it stays the same when the
     * view is recreated.
     */
    internal val viewModel by viewModel<LegalViewModel>()

    /**
     * Renders the privacy-policy variant. The close button is disabled and made invisible, unlike
     * in the terms variant. The loader is shown while isLoading is true and removed from the
     * layout otherwise.
     */
    private fun bindPrivacyPolicyUpdate(
        privacyNotice: PrivacyNotice? = null,
        isLoading: Boolean = false
    ) {

        if (isLoading) {
            binding!!.loader.show()
        } else {
            binding!!.loader.makeGone()
        }

        val binding = binding!!
        with(binding) {

            // Without LinkMovementMethod the spans added by spanTag would not react to
            // taps.
            message.movementMethod = LinkMovementMethod.getInstance()

            val messageString =
                SpannedString.valueOf(getString(R.string.legal_update_pp_acceptance))
            // The text tagged "pp" in the string resource gets a clickable span, and a tap on it
            // launches onPpClick in the view model's scope.
            val messageWithLinks = messageString.spanTag(
                "pp",
                SpannableTransformation(true, true, onClick = { viewModel.viewModelScope.launch { viewModel.onPpClick() } })
            )
            message.text = messageWithLinks

            close.isEnabled = false
            close.makeInvisible()

            title.text = getString(R.string.legal_update_pp_acceptance_title)
            cta.text = getString(R.string.legal_update_pp_acceptance_cta)
        }
    }

    /**
     * Renders the terms variant. Here the close button stays enabled and visible, so the user can
     * dismiss through onDismissToS, which the privacy variant does not allow.
     */
    private fun bindTermsOfServiceUpdate(
        tos: TermsOfService,
        isLoading: Boolean = false
    ) {

        if (isLoading) {
            binding!!.loader.show()
        } else {
            binding!!.loader.makeGone()
        }

        // The ISO local date gives year, month and day joined by hyphens, with the month and day
        // padded to two digits.
        val effectiveDate = tos.effectiveDateUTC.format(DateTimeFormatter.ISO_LOCAL_DATE)

        val binding = binding!!
        with(binding) {

            message.movementMethod = LinkMovementMethod.getInstance()

            // The call-to-action label is passed as a format argument, so the message quotes the
            // same wording as the button.
            val messageString =
                SpannedString.valueOf(
                    getString(
                        R.string.legal_update_tos_acceptance,
                        effectiveDate,
                        getString(R.string.legal_update_tos_acceptance_cta)
                    )
                )
            val messageWithLinks =
                messageString.spanTag(
                    "tos",
                    SpannableTransformation(true, true, onClick = { viewModel.viewModelScope.launch { viewModel.onToSClick() } })
                )
            message.text = messageWithLinks

            close.isEnabled = true
            close.show()

            title.text = getString(R.string.legal_update_tos_acceptance_title)
            cta.text = getString(R.string.legal_update_tos_acceptance_cta)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Each state rebinds the whole screen. The loading states reuse the same bind methods with
        // isLoading set to true, so the content stays filled in while the loader shows.
        // InitialState shows only the loader.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                LegalState.InitialState -> {
                    binding!!.loader.show()
                }
                is LegalState.PPMessageDisplayed -> {
                    bindPrivacyPolicyUpdate(
                        privacyNotice = state.pp
                    )
                }
                is LegalState.ToSMessageDisplayed -> {
                    bindTermsOfServiceUpdate(
                        tos = state.tos
                    )
                }
                is LegalState.PPLoading -> {
                    bindPrivacyPolicyUpdate(
                        privacyNotice = state.pp,
                        isLoading = true
                    )
                }
                is LegalState.ToSLoading -> {
                    bindTermsOfServiceUpdate(
                        tos = state.tos,
                        isLoading = true
                    )
                }
            }
        }

        // When getContentIfNotHandled gives null, the callback returns without acting.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            when (val content = event.getContentIfNotHandled() ?: return@observe) {
                is LegalViewModel.LegalEvent.OpenLink -> {
                    val ctx = requireContext()

                    val url = content.link
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    // The context may not be an activity context, and starting an activity from
                    // such a context needs a new task.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Only start the intent when some activity can handle the link.
                    if (ctx.packageManager.queryIntentActivities(i, 0).size > 0) {
                        ctx.startActivity(i)
                    } else {
                        Toast.makeText(
                            ctx,
                            "Cannot open the link.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                LegalViewModel.LegalEvent.Dismissed -> {
                    findNavController().navigateUp()
                }
                is LegalViewModel.LegalEvent.ErrorMessage -> {
                    // An error event ends the screen the same way the close button does.
                    viewModel.onDismissToS()
                }
            }
        }

        with(binding!!) {
            close.setOnClickListener {
                viewModel.onDismissToS()
            }

            // The call-to-action launches a coroutine in the view model's scope. The close handler
            // calls the view model directly.
            cta.setOnClickListener {
                viewModel.viewModelScope.launch { viewModel.onCtaClick() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dispatcher = requireActivity().onBackPressedDispatcher

        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // at least started and is removed when it is destroyed. While enabled, it takes back
        // presses away from the default back handling.
        dispatcher.addCallback(this) {
            viewModel.viewModelScope.launch {
                viewModel.onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootGroup = inflater.inflate(R.layout.legal_fragment, container, false)

        binding = ScreenBinding.bind(rootGroup)

        return rootGroup
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding on to views after its view is
        // destroyed.
        binding = null
    }
}
