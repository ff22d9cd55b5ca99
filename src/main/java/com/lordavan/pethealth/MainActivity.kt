/*
 * Renders a single-activity Compose UI that switches between a pet list and one pet's detail
 * screen, both reading and writing through the one Db opened in onCreate. Screens keep query
 * results in Compose state and re-query the Db after every add or delete, since nothing observes
 * the database. The detail screen also builds a text prompt from the pet's log entries and sends
 * it to AiClient on a coroutine, then shows the reply or the error message.
 */
package com.lordavan.pethealth

import android.os.Bundle
import android.text.format.DateFormat
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val db = Db(this)
        setContent {
            MaterialTheme(lightColorScheme(Brand.ink, secondary = Brand.inkSoft, tertiary = Brand.accent,
                secondaryContainer = Brand.accentSoft)) {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    Column(Modifier.fillMaxWidth().background(Brand.ink).padding(16.dp)) {
                        Text(Brand.name, color = Color.White, style = MaterialTheme.typography.titleLarge)
                        Text(Brand.tagline, color = Brand.accent)
                    }
                    // Id of the pet being shown, or null for the list; plain remember means it
                    // resets to the list when the activity is recreated.
                    var open by remember { mutableStateOf<Long?>(null) }
                    Column(Modifier.padding(16.dp)) {
                        // Reading the delegated property once into id lets the null check
                        // smart-cast it.
                        open.let { id -> if (id == null) Pets(db) { open = it } else PetScreen(db, id) { open = null } }
                    }
                }
            }
        }
    }
}

@Composable
fun Field(state: MutableState<String>, label: String) =
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) })

/**
 * An empty breed leaves a trailing separator, e.g. "Rex · dog · ".
 */
private fun label(p: Pet) = "${p.name} · ${p.species} · ${p.breed}"
private fun time(ts: Long) = DateFormat.format("yyyy-MM-dd HH:mm", ts)

@Composable
private fun Pets(db: Db, open: (Long) -> Unit) {
    // Loaded once; each mutation below assigns a fresh db.pets() so the list redraws.
    var pets by remember { mutableStateOf(db.pets()) }
    // Indexed in the order Name, Species, Breed used by the field labels and the add call.
    val form = remember { List(3) { mutableStateOf("") } }
    pets.forEach { p ->
        Row {
            Text(label(p), Modifier.weight(1f).clickable { open(p.id) })
            TextButton({ db.deletePet(p.id); pets = db.pets() }) { Text("Delete") }
        }
    }
    listOf("Name", "Species", "Breed").forEachIndexed { i, name -> Field(form[i], name) }
    Button({ db.addPet(form[0].value, form[1].value, form[2].value); form.forEach { it.value = "" }; pets = db.pets() }) {
        Text("Add pet")
    }
}

@Composable
private fun PetScreen(db: Db, id: Long, back: () -> Unit) {
    // Re-read only when id changes; if the Db has no such pet, nothing on this screen is drawn.
    val pet = remember(id) { db.pet(id) } ?: return
    var logs by remember { mutableStateOf(db.logs(id)) }
    var check by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    TextButton(back) { Text("← Pets") }
    Text(label(pet), style = MaterialTheme.typography.titleLarge)
    QuickLog { type, value, note -> db.addLog(id, type, value, note); logs = db.logs(id) }
    // Recomputed only when logs is replaced, which happens after each add or delete.
    Text("Weight trend: " + remember(logs) { db.weights(id) }.joinToString(" → ") { "${it.second}" })
    Button({
        check = "Checking…"
        val prompt = "Health check for ${label(pet)}. Recent log entries:\n" +
            logs.joinToString("\n") { "${it.type}: ${it.value} ${it.note} at ${time(it.ts)}" }
        // The status stays "Checking…" until the call returns; if the call throws, the exception's
        // message is shown in place of a reply.
        scope.launch { check = try { AiClient.generate(prompt) } catch (e: Exception) { "${e.message}" } }
    }) { Text("AI health check") }
    Text(check)
    logs.forEach { e ->
        Row {
            LogLabel(e.type)
            Text(" ${e.value} ${e.note} · ${time(e.ts)}", Modifier.weight(1f))
            TextButton({ db.deleteLog(e.id); logs = db.logs(id) }) { Text("Delete") }
        }
    }
}
