/*
 * Defines the rows of the cookbook recipe list as one sealed type: a favorites entry that carries
 * only a click callback, and a recipe entry with display data and a numeric id derived from its
 * recipe id.
 */
package com.dormevan.thirtydayfitness.ui.mealplans.cookbook

import android.net.Uri
import androidx.annotation.Keep
import app.mealplan.model.Calories
import app.mealplan.model.Minute
import app.util.Marker
import com.dormevan.thirtydayfitness.domain.mealplans.RecipeId
import java.math.BigInteger

@Keep
sealed class CookbookRecipeUiListItem : Marker {

    @Keep
    data class CookbookFavorites(val clickListener: () -> Unit) : CookbookRecipeUiListItem()

    @Keep
    data class CookbookRecipeUiEntity(
        val id: RecipeId,
        val name: String,
        val preparationTime: Minute,
        val calories: Calories,
        val image: Uri
    ) : CookbookRecipeUiListItem() {

        // Numeric list id derived from the bytes of the recipe id
        val uiId by lazy {
            // Kotlin encodes the id string as UTF-8, BigInteger reads the bytes as a signed
            // big-endian number, and toLong keeps only its low 64 bits; for example "ab" gives
            // bytes 0x61 0x62, which becomes 24930.
            id.value.toByteArray().let { byteArray ->
                BigInteger(byteArray).toLong()
            }
        }

        @Keep
        companion object : Marker
    }
}
