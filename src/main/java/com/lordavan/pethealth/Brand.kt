/*
 * Constants read by the UI: two display strings and four Compose colours in ink and accent pairs,
 * each with a softer variant.
 */
package com.lordavan.pethealth

import androidx.compose.ui.graphics.Color

// App name, tagline and colour palette.
object Brand {
    const val name = "AI Pet Health Log"
    const val tagline = "Track your pet's health, spot issues early"

    val ink = Color(0xFF0A2540)
    val inkSoft = Color(0xFF14385E)
    val accent = Color(0xFFFB923C)
    val accentSoft = Color(0xFFFEEBDB)
}
