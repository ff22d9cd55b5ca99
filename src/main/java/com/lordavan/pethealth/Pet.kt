/*
 * Holds one pet row as returned by Db.
 */
package com.lordavan.pethealth

data class Pet(val id: Long, val name: String, val species: String, val breed: String)
