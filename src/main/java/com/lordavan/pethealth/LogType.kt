package com.lordavan.pethealth

import androidx.compose.ui.graphics.Color

/**
 * Private, so visible only within this file.
 */
private data class LogType(val key: String, val label: String, val color: Color, val emoji: String)
