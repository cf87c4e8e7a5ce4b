// Stand-in for the WeltaLix backend, its upload target and the dev live server, which can't be
// had here: a small HTTP server on 127.0.0.1 that stores what the SDK sends so that its caller
// can read it back. Used by the tests and the example host app; not part of the SDK.
package io.weltalix.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendStandIn(private val apiKey: String, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    val sessions = CopyOnWriteArrayList<JsonObject>()
    val recordings = CopyOnWriteArrayList<JsonObject>()
    val events = CopyOnWriteArrayList<JsonObject>()
    /** Uploaded bytes by objectKey; only keys that a signed URL was handed out for are taken. */
    val uploads = ConcurrentHashMap<String, ByteArray>()
    private val signedKeys = ConcurrentHashMap.newKeySet<String>()
    val devLiveViews = CopyOnWriteArrayList<JsonObject>()

    init {
        api("/sessions") { sessions += it.asJsonObject; "{}" }
        api("/recordings") { recordings.addAll(it.asJsonArray.map(JsonElement::getAsJsonObject)); "{}" }
        api("/events") { events.addAll(it.asJsonArray.map(JsonElement::getAsJsonObject)); "{}" }
        api("/recordings/signed-url") {
            val objectKey = UUID.randomUUID().toString()
            signedKeys += objectKey
            JsonObject().apply {
                addProperty("objectKey", objectKey)
                addProperty("signedUrl", "${url}upload/$objectKey")
            }.toString()
        }
        // The signed URL itself authorizes an upload: no API key, but only a key handed out.
        server.createContext("/upload/") { exchange ->
            val objectKey = exchange.requestURI.path.removePrefix("/upload/")
            if (exchange.requestMethod != "PUT" || objectKey !in signedKeys) {
                respond(exchange, 403, "{}")
            } else {
                uploads[objectKey] = exchange.requestBody.readBytes()
                respond(exchange, 200, "{}")
            }
        }
        server.createContext("/api/session") { exchange ->
            devLiveViews += JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            respond(exchange, 200, "{}")
        }
    }

    fun start(): BackendStandIn = apply { server.start() }

    fun stop() = server.stop(0)

    /** A backend route: 401 without the right weltalix-api-key header, else the handler's answer. */
    private fun api(path: String, handle: (JsonElement) -> String) {
        server.createContext(path) { exchange ->
            if (exchange.requestURI.path != path) {
                respond(exchange, 404, "{}")
            } else if (exchange.requestHeaders.getFirst("weltalix-api-key") != apiKey) {
                respond(exchange, 401, "{}")
            } else {
                val body = exchange.requestBody.reader().readText()
                respond(exchange, 200, handle(if (body.isEmpty()) JsonObject() else JsonParser.parseString(body)))
            }
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
