/*
 * Drives MainActivity under Robolectric through its visible texts, adding pets and log entries,
 * then checks the rendered rows and the AiClient replies from the AiStub HTTP server. The endpoint
 * comes from a system property that the companion sets once before any test runs, and point() can
 * redirect it to another path.
 */
package com.lordavan.pethealth

import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AiStub

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    companion object {
        val ai = AiStub.start()
        fun point(path: String) = System.setProperty("pethealth.ai.endpoint", "http://127.0.0.1:${ai.address.port}/$path")
        init { point("") }
    }

    /**
     * The true flag matches substrings, so " · 20" finds every log row by the year in its
     * timestamp.
     */
    private fun texts(s: String) = rule.onAllNodesWithText(s, true).fetchSemanticsNodes().map { it.config[Text].joinToString() }
    private fun type(field: String, s: String) = rule.onNodeWithText(field).performTextInput(s)
    /**
     * Always acts on the first match, which for "Delete" is the top row.
     */
    private fun click(s: String) = rule.onAllNodesWithText(s, true)[0].performScrollTo().performClick()
    private fun addPet(name: String) = type("Name", name).also { type("Species", "dog"); click("Add pet") }
    /**
     * The first entry is logged without choosing a type and shows up in the weight trend; the
     * second is a meal.
     */
    private fun rexWithEntries() {
        addPet("Rex")
        click("Rex")
        type("Value", "4.2")
        click("Add entry")
        click("Meal")
        type("Value", "chicken")
        type("Note", "ate well")
        click("Add entry")
    }

    @Test fun header() = listOf(Brand.name, Brand.tagline).forEach { rule.onNodeWithText(it).assertExists() }

    @Test fun addAndDeletePets() {
        addPet("Rex")
        addPet("Tom")
        assertEquals(2, texts(" · dog").size)
        click("Delete")
        assertEquals(listOf("Tom · dog · "), texts(" · dog"))
    }

    @Test fun logEntries() {
        rexWithEntries()
        assertEquals(listOf(" chicken ate well", " 4.2 "), texts(" · 20").map { it.substringBefore(" · ") })
        assertEquals(1, texts("chicken").size)
        rule.onNodeWithText("Note").assertExists()
        rule.onNodeWithText("Weight trend: 4.2").assertExists()
        click("Delete")
        assertEquals(1, texts(" · 20").size)
    }

    @Test fun healthCheck() {
        rexWithEntries()
        click("AI health check")
        rule.waitUntil(5000) { texts("Reviewed").isNotEmpty() }
        // The server drops blank lines and joins the rest with " | ", so the prompt's header line
        // comes first, followed by the newest entry.
        assertTrue(texts("Reviewed")[0].contains("Rex · dog · . Recent log entries: | meal: chicken ate well"))
    }

    @Test fun aiClient() = runBlocking {
        assertEquals("Reviewed 1 lines: hi", AiClient.generate("hi"))
        val e = assertThrows(RuntimeException::class.java) { runBlocking { AiClient.generate(" ") } }
        assertEquals("AI service error (400): prompt is blank", e.message)
        ai.createContext("/empty") { it.sendResponseHeaders(502, -1) }
        point("empty")
        // The endpoint is reset to the root before the assertions, so a failed check doesn't leave
        // later calls on the 502 path.
        val empty = runCatching { AiClient.generate("hi") }.also { point("") }
        assertEquals("AI service error (502): ", empty.exceptionOrNull()?.message)
    }
}
