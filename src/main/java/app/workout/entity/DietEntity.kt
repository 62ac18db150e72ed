/*
 * Room row describing a diet, with its descriptions, image and sort order.
 */
package app.workout.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The property dietId is stored in a column named id, so queries must use id.
 */
@Entity(tableName = "diet_table")
data class DietEntity(
    @PrimaryKey @ColumnInfo(name = "id") @JvmField val dietId: String,
    @JvmField val name: String,
    @JvmField val shortDescription: String,
    @JvmField val longDescription: String,
    @JvmField val order: Int,
    @JvmField val isStandard: Boolean,
    @JvmField val image: String
)
