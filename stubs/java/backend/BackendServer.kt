// Stands in for the app's backend server, which cannot be had: a small HTTP server on 127.0.0.1
// answering every path of EDUService with the JSON the app's beans read, from an in-memory store
// seeded by /backend/seed.json.
package backend

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class BackendServer private constructor(private val server: HttpServer, private val executor: ExecutorService) {

    val port: Int = server.address.port
    val baseUrl: String = "http://127.0.0.1:$port"

    private val lines: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** What the stand-in did, one line per request or event (a snapshot, safe from any thread). */
    val log: List<String> get() = synchronized(lines) { ArrayList(lines) }

    /** Called with each new log line, e.g. to print it. */
    @Volatile var onLog: ((String) -> Unit)? = null

    private val store = BackendStore(baseUrl) { log(it) }

    private fun log(line: String) {
        lines.add(line)
        onLog?.invoke(line)
    }

    /** Ends every session: the app's next call with its token gets 401. */
    fun expire() {
        store.expire()
        log("sessions expired: every token given so far is unknown")
    }

    /** While set, the app's calls do not get through: each gets 503, as from a server out of reach. */
    @Volatile var down = false

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            when {
                ex.requestMethod == "GET" && path.startsWith("/img/") -> image(ex, path.removePrefix("/img/"))
                ex.requestMethod == "GET" -> send(ex, 200, "text/html;charset=UTF-8",
                    "<html><body><p>stand-in page: $path</p></body></html>".toByteArray())
                ex.requestMethod == "POST" && path.contains("/api/") -> api(ex, path.substring(path.indexOf("/api/")))
                else -> send(ex, 404, JSON, BackendStore.envelope(0, "接口不存在", null).toByteArray())
            }
        } catch (t: Throwable) {
            log("error ${ex.requestURI.path}: $t")
            runCatching { send(ex, 500, JSON, BackendStore.envelope(0, "服务器内部错误", null).toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, tail: String) {
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (down) {
            log("${tail.removePrefix("/api/")} -> 503 out of reach")
            send(ex, 503, JSON, BackendStore.envelope(0, "服务不可用", null).toByteArray())
            return
        }
        val token = ex.requestHeaders.getFirst("token")?.trim().orEmpty()
        val user = if (token.isEmpty()) null else store.userByToken(token)
        if (token.isNotEmpty() && user == null) {
            log("${tail.removePrefix("/api/")} -> 401 unknown token")
            send(ex, 401, JSON, BackendStore.envelope(-100, "登录已失效，请重新登录", null).toByteArray())
            return
        }
        val params = Crypto.readBody(raw, tail)
        val answer = if (params == null) {
            log("${tail.removePrefix("/api/")} -> body could not be decrypted")
            BackendStore.envelope(0, "请求数据解析失败", null)
        } else {
            store.call(tail, params, user)
        }
        send(ex, 200, JSON, answer.toByteArray())
    }

    private fun image(ex: HttpExchange, name: String) {
        val upload = store.upload(name)
        if (upload != null) send(ex, 200, "image/jpeg", upload)
        else send(ex, 200, "image/png", Png.solid(name, 64, 64))
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        private const val JSON = "application/json;charset=UTF-8"

        /** Starts the stand-in on 127.0.0.1; port 0 takes a free port (see [port], [baseUrl]). */
        fun start(port: Int): BackendServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            http.executor = executor
            val backend = BackendServer(http, executor)
            http.createContext("/") { backend.handle(it) }
            http.start()
            backend.log("backend stand-in listening at ${backend.baseUrl}")
            return backend
        }

        /** Runs the stand-in on its own: args[0] is the port (default 8090); log lines go to stdout. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = start(args.getOrNull(0)?.toIntOrNull() ?: 8090)
            backend.log.forEach { println(it) }
            backend.onLog = { println(it) }
        }
    }
}

/** The inverse of the app's AESUtil.encrypt: AES/CBC/PKCS5Padding, Base64 (no wrap) text. */
internal object Crypto {
    /** IVs the callers use: RxPresenter and most screens, LoadActivity, LoginActivity, MineFragment. */
    private val IVS = listOf("1473892682912812", "YOUR_SECRET_1234", "AES_IV_PLACEHOLD", "YOUR_AES_IV_HERE")
    /** LoginActivity's fixed key for sendCapt and loginByMobile. */
    private const val LOGIN_KEY = "AES_KEY_PLACEHOLDER_000000000000"

    /** The key AESUtil derives from an "/api/…" path: md5 hex from index 16, lower case. */
    private fun pathKey(tail: String): String =
        MessageDigest.getInstance("MD5").digest(tail.toByteArray()).joinToString("") { "%02x".format(it) }.substring(16)

    /** Decrypts and parses a request body into its fields, or null when nothing yields valid text. */
    fun readBody(raw: String, tail: String): Map<String, String>? {
        var text = raw.trim()
        if (text.isEmpty()) return emptyMap()
        if (text.startsWith("\"")) text = runCatching { JsonParser.parseString(text).asString }.getOrDefault(text).trim()
        val data = runCatching { Base64.getDecoder().decode(text.replace(Regex("\\s"), "")) }.getOrNull()
        if (data != null && data.isNotEmpty() && data.size % 16 == 0) {
            val keys = LinkedHashSet<String>().apply {
                add(pathKey(tail)); add(LOGIN_KEY); BackendStore.TAILS.forEach { add(pathKey(it)) }
            }
            for (key in keys) for (iv in IVS) {
                val plain = decrypt(data, key, iv) ?: continue
                parse(plain)?.let { return it }
            }
        }
        return parse(text)
    }

    private fun decrypt(data: ByteArray, key: String, iv: String): String? = try {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray(Charsets.UTF_8)))
        Charsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(cipher.doFinal(data))).toString()
    } catch (e: Exception) {
        null
    }

    /** "k=v&k=v" (AESUtil.generateBody, values not escaped) or a JSON object (LoginActivity). */
    private fun parse(text: String): Map<String, String>? {
        if (text.startsWith("{")) {
            val obj = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return null
            return obj.entrySet().associate { (k, v) -> k to if (v.isJsonNull) "" else if (v.isJsonPrimitive) v.asString else v.toString() }
        }
        if (!Regex("^[A-Za-z_][A-Za-z0-9_]*=").containsMatchIn(text)) return null
        // A value may itself hold '&' (free text): split only where a "key=" follows.
        return text.split(Regex("&(?=[A-Za-z_][A-Za-z0-9_]*=)")).associate {
            val i = it.indexOf('=')
            if (i < 0) it to "" else it.substring(0, i) to it.substring(i + 1)
        }
    }
}

/** A small solid-colour PNG, its colour taken from the name, written without AWT. */
internal object Png {
    fun solid(name: String, width: Int, height: Int): ByteArray {
        val h = name.hashCode()
        val rgb = byteArrayOf((0x60 + (h and 0x7F)).toByte(), (0x60 + (h shr 8 and 0x7F)).toByte(), (0x60 + (h shr 16 and 0x7F)).toByte())
        val rows = ByteArrayOutputStream()
        DeflaterOutputStream(rows).use { z ->
            val row = ByteArray(1 + width * 3)
            for (x in 0 until width) System.arraycopy(rgb, 0, row, 1 + x * 3, 3)
            repeat(height) { z.write(row) }
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        val ihdr = ByteBuffer.allocate(13).putInt(width).putInt(height).put(8).put(2).put(0).put(0).put(0).array()
        chunk(out, "IHDR", ihdr)
        chunk(out, "IDAT", rows.toByteArray())
        chunk(out, "IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
        val d = DataOutputStream(out)
        d.writeInt(data.size)
        val typed = type.toByteArray() + data
        d.write(typed)
        d.writeInt(CRC32().apply { update(typed) }.value.toInt())
    }
}
