/*
 * Hosts the review request screen from its layout and sets the status bar color to transparent
 * once created.
 */
package com.dormevan.thirtydayfitness.ui.review

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dormevan.thirtydayfitness.R

class ReviewRequestActivity : AppCompatActivity(R.layout.review_request_activity)
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Changes only this activity's window.
        window.statusBarColor = resources.getColor(android.R.color.transparent)
    }
}
