// Stand-in for the outside AI generation service on a free loopback port: answers AiClient's POST.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject

object AiStub {
    fun start(): HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { x ->
            val lines = JSONObject(x.requestBody.reader().readText()).optString("prompt").lines().filter { it.isNotBlank() }
            val (code, body) = when {
                x.requestHeaders.getFirst("x-app-key") == null -> 401 to "missing x-app-key"
                lines.isEmpty() -> 400 to "prompt is blank"
                else -> 200 to JSONObject().put("text", "Reviewed ${lines.size} lines: ${lines.joinToString(" | ")}").toString()
            }
            val bytes = body.toByteArray()
            x.sendResponseHeaders(code, bytes.size.toLong())
            x.responseBody.use { it.write(bytes) }
        }
        start()
    }
}
