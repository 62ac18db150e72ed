/*
 * Displays one page of the meal plans ad, taking its title, subtitle and image from this
 * fragment's navigation arguments once the view is created.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.ad

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import app.mealplans.ad.MealPlansAdItemFragmentArgs
import com.dormevan.thirtydayfitness.R

class MealPlansAdItemFragment : Fragment(R.layout.meal_plans_ad_item_fragment) {

    /**
     * navArgs reads the fragment's arguments bundle and throws if arguments are missing when first
     * accessed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //navigation args extraction
        val args: MealPlansAdItemFragmentArgs by navArgs()

        requireView().findViewById<TextView>(R.id.title).setText(args.title)
        requireView().findViewById<TextView>(R.id.subtitle).setText(args.subtitle)
        requireView().findViewById<ImageView>(R.id.image).setImageResource(args.centreImage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
