package com.lordavan.pethealth

import androidx.compose.runtime.MutableState

/**
 * Usable anywhere a plain no-argument callback is expected.
 */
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
        // Cleared only after onAdd has read them; the selected type is kept for the next entry.
        valueState.value = ""
        noteState.value = ""
    }
}
