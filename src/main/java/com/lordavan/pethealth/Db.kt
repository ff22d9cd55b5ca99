/*
 * Keeps pets and their timestamped health log entries in a local SQLite database and maps rows to
 * Pet and LogEntry. Logs link to pets only through logs.pet_id, with no foreign key, so deletePet
 * clears a pet's logs itself. Every log is stamped with the insert time. The list read returns the
 * newest entries first, while the weight series returns the oldest first.
 */
package com.lordavan.pethealth

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class Db(ctx: Context) : SQLiteOpenHelper(ctx, "pethealth.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """CREATE TABLE pets(
                 id INTEGER PRIMARY KEY AUTOINCREMENT,
                 name TEXT NOT NULL,
                 species TEXT NOT NULL,
                 breed TEXT NOT NULL DEFAULT ''
               )"""
        )
        db.execSQL(
            """CREATE TABLE logs(
                 id INTEGER PRIMARY KEY AUTOINCREMENT,
                 pet_id INTEGER NOT NULL,
                 type TEXT NOT NULL,
                 value TEXT NOT NULL DEFAULT '',
                 note TEXT NOT NULL DEFAULT '',
                 ts INTEGER NOT NULL
               )"""
        )
        // The index covers the pet_id filter and ts ordering used by logs() and weights().
        db.execSQL("CREATE INDEX idx_logs_pet ON logs(pet_id, ts DESC)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldV: Int, newV: Int) { }

    // ---- Pets ----
    fun addPet(name: String, species: String, breed: String): Long =
        writableDatabase.insert("pets", null, ContentValues().apply {
            // insert returns the new row id, or -1 if the insert fails.
            put("name", name); put("species", species); put("breed", breed)
        })

    fun pets(): List<Pet> {
        val out = mutableListOf<Pet>()
        readableDatabase.rawQuery(
            "SELECT id, name, species, breed FROM pets ORDER BY id ASC", null
        ).use { c -> while (c.moveToNext()) out.add(Pet(c.getLong(0), c.getString(1), c.getString(2), c.getString(3))) }
        return out
    }

    /**
     * Returns null when no pet has this id.
     */
    fun pet(id: Long): Pet? = readableDatabase.rawQuery(
        "SELECT id, name, species, breed FROM pets WHERE id = ?", arrayOf(id.toString())
    ).use { c -> if (c.moveToFirst()) Pet(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)) else null }

    fun deletePet(id: Long) {
        // Logs are removed first because nothing in the schema cascades from pets to logs.
        writableDatabase.delete("logs", "pet_id = ?", arrayOf(id.toString()))
        writableDatabase.delete("pets", "id = ?", arrayOf(id.toString()))
    }

    // ---- Logs ----
    fun addLog(petId: Long, type: String, value: String, note: String): Long =
        writableDatabase.insert("logs", null, ContentValues().apply {
            put("pet_id", petId); put("type", type); put("value", value)
            // The timestamp is the insert time in epoch milliseconds, not a value supplied by the
            // caller.
            put("note", note); put("ts", System.currentTimeMillis())
        })

    /**
     * Only the newest limit entries are returned, 60 by default. The limit is bound as a string
     * parameter.
     */
    fun logs(petId: Long, limit: Int = 60): List<LogEntry> {
        val out = mutableListOf<LogEntry>()
        readableDatabase.rawQuery(
            "SELECT id, pet_id, type, value, note, ts FROM logs " +
            "WHERE pet_id = ? ORDER BY ts DESC LIMIT ?",
            arrayOf(petId.toString(), limit.toString())
        ).use { c ->
            while (c.moveToNext()) out.add(LogEntry(c.getLong(0), c.getLong(1), c.getString(2),
                c.getString(3), c.getString(4), c.getLong(5)))
        }
        return out
    }

    /** Weight logs with a numeric value, oldest first, as (timestamp, weight) pairs. */
    fun weights(petId: Long): List<Pair<Long, Float>> {
        val out = mutableListOf<Pair<Long, Float>>()
        readableDatabase.rawQuery(
            "SELECT ts, value FROM logs WHERE pet_id = ? AND type = 'weight' ORDER BY ts ASC",
            arrayOf(petId.toString())
        ).use { c -> while (c.moveToNext()) {
            // Values are free text. "4.2" parses to 4.2f, while "4.2 kg" or a blank value gives
            // null and that entry is skipped.
            val w = c.getString(1).trim().toFloatOrNull()
            if (w != null) out.add(c.getLong(0) to w)
        } }
        return out
    }

    fun deleteLog(id: Long) {
        writableDatabase.delete("logs", "id = ?", arrayOf(id.toString()))
    }
}
