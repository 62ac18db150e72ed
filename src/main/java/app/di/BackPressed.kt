package app.di

import androidx.activity.addCallback
import androidx.fragment.app.Fragment

/** Sends the system back press to [onBack] while this fragment's view is shown, instead of popping it. */
fun Fragment.addOnBackPressedCallback(onBack: () -> Unit) {
    // Calling this before the fragment's view exists throws, because viewLifecycleOwner is not
    // available yet.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBack() }
}
