/*
 * Adds a bulk insert and a full listing of body parts to the shared writes.
 */
package app.db.dao

import app.workout.entity.BodyPartEntity

interface BodyPartDao : BaseDao<BodyPartEntity> {
    suspend fun insertBodyParts(vararg bodyParts: BodyPartEntity)

    suspend fun getBodyParts(): List<BodyPartEntity>
}
