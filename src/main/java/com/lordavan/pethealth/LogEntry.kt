/*
 * Immutable row of the logs table, where ts is epoch milliseconds.
 */
package com.lordavan.pethealth

data class LogEntry(val id: Long, val petId: Long, val type: String, val value: String, val note: String, val ts: Long)
