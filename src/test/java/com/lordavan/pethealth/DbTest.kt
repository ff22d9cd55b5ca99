/*
 * Checks Db log ordering, limits, weight parsing and cascading deletes on one pet, while a second
 * pet's log must stay untouched.
 */
package com.lordavan.pethealth

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DbTest {
    @Test fun logsWeightsAndDeletes() {
        val db = Db(RuntimeEnvironment.getApplication())
        val (p, other) = listOf("Rex", "Tom").map { db.addPet(it, "dog", "") }
        val ids = listOf(" 4.2 ", "4.2kg", "5", "7").map {
            // The pause gives each entry a distinct timestamp, so newest-first order is fixed.
            db.addLog(p, if (it == "7") "meal" else "weight", it, "").also { Thread.sleep(5) }
        }
        db.addLog(other, "meal", "1", "")
        assertEquals(listOf("7", "5", "4.2kg"), db.logs(p, 3).map { it.value })
        // Only weight entries whose trimmed value parses count, oldest first; "4.2kg" is skipped.
        assertEquals(listOf(4.2f, 5f), db.weights(p).map { it.second })
        db.deleteLog(ids[1])
        assertEquals(listOf("7", "5", " 4.2 "), db.logs(p).map { it.value })
        db.deletePet(p)
        assertEquals(listOf(listOf(other), 0, 1), listOf(db.pets().map { it.id }, db.logs(p).size, db.logs(other).size))
    }
}
