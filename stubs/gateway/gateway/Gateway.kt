// Stand-in for the payment gateway: a small HTTP server on 127.0.0.1 (port chosen at start) that does the
// gateway's work for the SDK's requests. Test scope only.
package gateway

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.YearMonth
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Serves the merchants of [merchants] (server key to client key). A request must carry a known server key
 * in Authorization and a body encrypted with that merchant's client key. Payments are approved or declined
 * by card rules; 3-D Secure, alternative methods answer a redirect; every transaction is kept for queries.
 */
class Gateway(private val merchants: Map<String, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val transactions = ConcurrentHashMap<String, JsonObject>()
    private val issuedTokens = ConcurrentHashMap.newKeySet<String>()
    private val counter = AtomicInteger()

    /** How many payment requests have arrived. */
    val paymentsReceived = AtomicInteger()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (path.startsWith("/redirect/")) {
            val back = baseUrl + "return/" + path.substringAfterLast('/')
            return send(exchange, 200, "<html><head><meta http-equiv=\"refresh\" content=\"0;url=$back\"></head></html>")
        }
        val clientKey = merchants[exchange.requestHeaders.getFirst("Authorization")]
            ?: return error(exchange, 401, "1", "Authentication failed")
        val request = try {
            decrypt(exchange.requestBody.readBytes(), clientKey)
        } catch (e: Exception) {
            return send(exchange, 400, "Request body could not be decrypted")
        }
        when (path) {
            "/payment/request" -> pay(exchange, request)
            "/payment/query" -> transactions[request.text("tran_ref")]
                ?.takeIf { it.text("profile_id") == request.text("profile_id") }
                ?.let { send(exchange, 200, it.deepCopy().apply { remove("profile_id") }.toString()) }
                ?: error(exchange, 400, "6", "Transaction not found")
            else -> error(exchange, 404, "404", "Unknown endpoint")
        }
    }

    /** The request's JSON: the plaintext starts with the 16-byte IV text, so any IV decrypts the rest. */
    private fun decrypt(body: ByteArray, clientKey: String): JsonObject {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(clientKey.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
        val plain = cipher.doFinal(body)
        return Gson().fromJson(String(plain, 16, plain.size - 16), JsonObject::class.java)
    }

    private fun pay(exchange: HttpExchange, request: JsonObject) {
        paymentsReceived.incrementAndGet()
        val amount = request.get("cart_amount")?.asDouble ?: 0.0
        val card = request.getAsJsonObject("card_details")
        val token = request.text("token")
        val refusal = when {
            amount <= 0.0 -> "5" to "Invalid amount"
            amount > 10000.0 -> "7" to "Insufficient funds"
            token != null && token !in issuedTokens -> "8" to "Invalid token"
            card != null && !luhn(card.text("pan").orEmpty()) -> "4" to "Invalid card number"
            card != null && expired(card) -> "9" to "Card expired"
            card == null && token == null && request.text("samsung_pay_token").isNullOrBlank()
                && request.getAsJsonArray("payment_methods").let { it == null || it.size() == 0 } -> "3" to "No payment method"
            else -> null
        }
        if (refusal != null) return error(exchange, 400, refusal.first, refusal.second)
        val tranRef = "TST%07d".format(counter.incrementAndGet())
        val transaction = JsonObject().apply {
            addProperty("tran_ref", tranRef)
            addProperty("profile_id", request.text("profile_id"))
            addProperty("cart_id", request.text("cart_id"))
            addProperty("cart_amount", "%.2f".format(amount))
            addProperty("cart_currency", request.text("cart_currency"))
            add("payment_result", JsonObject().apply {
                addProperty("response_status", "A")
                addProperty("response_code", "G" + tranRef.takeLast(5))
                addProperty("response_message", "Authorised")
            })
            if (card != null) addProperty("token", "TK$tranRef").also { issuedTokens += "TK$tranRef" }
        }
        transactions[tranRef] = transaction
        val answer = transaction.deepCopy().apply { remove("profile_id") }
        if (request.get("three_ds")?.asBoolean == true || request.getAsJsonArray("payment_methods")?.size() ?: 0 > 0) {
            answer.addProperty("redirect_url", baseUrl + "redirect/" + tranRef)
            answer.addProperty("return", baseUrl + "return/" + tranRef)
        }
        send(exchange, 200, answer.toString())
    }

    private fun luhn(pan: String) = pan.length in 12..19 && pan.all { it.isDigit() } &&
        pan.reversed().mapIndexed { i, c -> (c - '0').let { d -> if (i % 2 == 1) (d * 2).let { it / 10 + it % 10 } else d } }.sum() % 10 == 0

    private fun expired(card: JsonObject): Boolean {
        val month = card.get("expiry_month")?.takeUnless { it.isJsonNull }?.asInt ?: return true
        val year = card.get("expiry_year")?.takeUnless { it.isJsonNull }?.asInt ?: return true
        return month !in 1..12 || YearMonth.of(if (year < 100) 2000 + year else year, month) < YearMonth.now()
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun error(exchange: HttpExchange, status: Int, code: String, message: String) =
        send(exchange, status, JsonObject().apply { addProperty("code", code); addProperty("message", message) }.toString())

    private fun send(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
