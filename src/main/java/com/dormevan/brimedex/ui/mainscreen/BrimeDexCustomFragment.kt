/*
 * Shows one custom item from the item registry. The fragment reads an item id from its arguments,
 * looks that id up, and renders the item's content inside a header with back and close buttons.
 */
package com.dormevan.brimedex.ui.mainscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import components.HeaderLayout
import composeview.composeView
import items.Dependencies
import items.ItemRegistry
import items.SecretMenuItem
import models.HeaderTitle

class BrimeDexCustomFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val itemRegistry = ItemRegistry.getRegistry(Dependencies)

        // A missing argument throws here. An id that is not found, or that names an item other
        // than a Custom one, leaves customItem null, so the view renders nothing.
        val customItem = (arguments?.getString("customItemId") ?: error("Custom item id is null")).let { customItemId ->
            itemRegistry.findItem(customItemId) as? SecretMenuItem.Custom
        }

        return composeView(this) {
            customItem?.let { item ->
                HeaderLayout(
                    title = HeaderTitle("${item.icon} ${item.title}", true),
                    onLeftButtonClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    onRightButtonClick = { requireActivity().finish() }
                ) {
                    item.content(this@BrimeDexCustomFragment)
                }
            }
        }
    }
}
