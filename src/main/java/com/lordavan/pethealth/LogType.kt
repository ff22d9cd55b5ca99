/*
 * Compose widgets for log types: a horizontally scrolling chip row that writes the chosen type key
 * into shared state, and a label drawn in the type's colour. Both read one private list whose keys
 * match the type strings Db stores, such as "weight".
 */
package com.lordavan.pethealth

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private data class LogType(val key: String, val label: String, val color: Color, val emoji: String)

private val logTypes = listOf(
    LogType("weight", "Weight", Color(0xFF2563EB), "⚖️"),
    LogType("meal", "Meal", Color(0xFF16A34A), "🍽️"),
    LogType("symptom", "Symptom", Color(0xFFDC2626), "🤒"),
    LogType("medication", "Medication", Color(0xFF9333EA), "💊"),
)

@Composable
fun LogTypePicker(selected: MutableState<String>) = Row(Modifier.horizontalScroll(rememberScrollState())) {
    logTypes.forEach { t ->
        FilterChip(selected.value == t.key, { selected.value = t.key }, { Text("${t.emoji} ${t.label}", color = t.color) })
    }
}

@Composable
fun LogLabel(key: String) {
    val t = logTypes.find { it.key == key }
    // An unknown key is shown as the raw key in the default colour.
    Text(if (t == null) key else "${t.emoji} ${t.label}", color = t?.color ?: Color.Unspecified)
}
