/*
 * Shows a short, non-cancelable confirmation dialog with a message and icon taken from its
 * navigation arguments, and closes it when its countdown finishes. Callers open it through the
 * launchActionDone extension. That extension picks a random request code, observes KEY_ON_DISMISS
 * on the caller's current back stack entry, and only then navigates. On closing, the dialog writes
 * its request code under that key on the previous entry, and the caller's observer runs the action
 * only when the code matches.
 */
package com.dormevan.thirtydayfitness.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.args.ActionDoneDialogFragmentArgs
import app.di.startCountDownTimer
import com.dormevan.thirtydayfitness.R
import kotlin.random.Random
import timber.log.Timber

class ActionDoneDialogFragment : DialogFragment() {

    companion object {
        fun Fragment.launchActionDone(
            message: String,
            @DrawableRes icon: Int,
            action: (() -> Unit)?
        ) {
            // A fresh code for each launch tells this launch apart from an older value under the
            // same key. LiveData hands a new observer the last stored value, say 42 from an
            // earlier dialog, which differs from this code and is ignored.
            val requestCode = Random.nextInt()

            var handled = false
            // Runs the action once, when the dialog opened with this request code reports its dismissal
            NavHostFragment.findNavController(this)
                .currentBackStackEntry?.savedStateHandle?.getLiveData<Int>("KEY_ON_DISMISS")
                ?.observe(viewLifecycleOwner, object : Observer<Int> {
                    override fun onChanged(value: Int?) {
                        if (!handled) {
                            if (value != null && requestCode == value) {
                                action?.invoke()
                                handled = true
                            }
                        }
                    }
                })

            ActionDoneDialogFragmentArgs.Builder(message, icon, requestCode).build().toBundle().let {
                // Navigation failures are caught and dropped; in that case no dialog opens and the
                // action never runs.
                runCatching {
                    NavHostFragment.findNavController(this)
                        .navigate(R.id.action_done, it)
                }
            }
        }
    }

    private val args: ActionDoneDialogFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.actionDoneMessage).text = args.message
        requireView().findViewById<ImageView>(R.id.checkImage).setImageResource(args.icon)
        // findNavController throws IllegalStateException when no NavController is reachable, so a
        // callback that runs after the dialog is gone is logged instead of crashing.
        startCountDownTimer(3000) {
            try {
                // Hands the request code back to the previous destination before closing
                val previous = findNavController().previousBackStackEntry
                if (previous != null) {
                    previous.savedStateHandle.set("KEY_ON_DISMISS", args.requestCode)
                }
                findNavController().popBackStack()
            } catch (ig: IllegalStateException) {
                Timber.e(ig)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back presses and outside taps cannot dismiss the dialog, so the countdown is the only
        // path that writes the request code.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.action_done_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
