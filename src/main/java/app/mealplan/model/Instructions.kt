/*
 * Active and total time as Minute wrappers, plus ordered instruction steps.
 */
package app.mealplan.model

data class Instructions(
    val activeTime: Minute,
    val totalTime: Minute,
    val instructionsList: List<String>,
)
