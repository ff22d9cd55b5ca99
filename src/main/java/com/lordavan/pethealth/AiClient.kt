/*
 * Sends a prompt to a remote text-generation service as a JSON POST on the IO dispatcher and
 * returns the reply's text field. The "pethealth.ai.endpoint" system property, when set, replaces
 * the built-in endpoint.
 */
package com.lordavan.pethealth

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Posts {prompt, json, system?} to the generation endpoint and returns the "text" field of the reply.
 *  Non-2xx responses throw with the response body in the message. */
object AiClient {
    private const val ENDPOINT = "https://tools.vendor.example/appai/api/generate"
    private const val APP_KEY = "YOUR_APP_KEY"

    suspend fun generate(prompt: String, json: Boolean = false, system: String? = null): String =
        withContext(Dispatchers.IO) {
            val conn = URL(System.getProperty("pethealth.ai.endpoint", ENDPOINT)).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 20_000
            conn.readTimeout = 180_000
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("x-app-key", APP_KEY)

            val payload = JSONObject().put("prompt", prompt).put("json", json)
            if (system != null) payload.put("system", system)
            conn.outputStream.use { it.write(payload.toString().toByteArray(Charsets.UTF_8)) }

            val code = conn.responseCode
            // For non-2xx codes the error stream is read, so the service's message can go into the
            // exception. A null stream gives an empty body.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
            if (code !in 200..299) throw RuntimeException("AI service error ($code): $body")
            // A reply with no text field yields an empty string. A body that is not JSON makes
            // JSONObject throw.
            JSONObject(body).optString("text")
        }
}
