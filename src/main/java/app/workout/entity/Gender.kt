/*
 * Two genders, each carrying a lowercase string in apiValue alongside its name.
 */
package app.workout.entity

enum class Gender(val apiValue: String) {
    MALE("male"),
    FEMALE("female");

    companion object
}
