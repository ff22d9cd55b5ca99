/*
 * Collects quick log entries: remembered state holds type, value and note, and the button runs
 * QuickLogAddAction, which passes them to onAdd and then clears value and note, keeping the type.
 */
package com.lordavan.pethealth

import androidx.compose.material3.*
import androidx.compose.runtime.*

private class QuickLogAddAction(
    private val onAdd: (String, String, String) -> Unit,
    private val isWeight: Boolean,
    private val selectedTypeState: MutableState<String>,
    private val valueState: MutableState<String>,
    private val noteState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onAdd(
            selectedTypeState.value,
            valueState.value.trim(),
            // Weight entries are logged without a note
            if (isWeight) "" else noteState.value.trim(),
        )
        // Cleared only after onAdd has read them, so the callback gets the entered text.
        valueState.value = ""
        noteState.value = ""
    }
}

@Composable
fun QuickLog(onAdd: (String, String, String) -> Unit) {
    val type = remember { mutableStateOf("weight") }
    val value = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    // Recomputed on each recomposition, so the note field and the action follow the current type.
    val isWeight = type.value == "weight"
    LogTypePicker(type)
    Field(value, "Value")
    if (!isWeight) Field(note, "Note")
    Button(QuickLogAddAction(onAdd, isWeight, type, value, note)) { Text("Add entry") }
}
