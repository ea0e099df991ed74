/*
 * Local stand-in for the product's backend server (not had here). It speaks the binary API's
 * wire protocol (see Wire.kt) on a loopback port chosen at start, keeps its state in memory and
 * answers the account methods the program calls (PasswordsAccountsApi) and `subscribe`
 * (SubscribeApi). Error results use the codes of com.jallevo.PasswordsErrorCodes.
 *
 * Signed requests follow the program's convention (pass/Signing.kt, DefaultEntryManager): the
 * signed text is the method name, the timestamp and the request's own values, joined by ".", with
 * byte values as URL-safe Base64 (with padding, as okio's base64Url). Signatures are ECDSA
 * secp256k1 over SHA-256 of that text, 64 bytes r||s; public keys are 33-byte compressed points.
 *   user/register   "user/register.<timestamp>.<email>.<publickey>.<privatekey>", by the new key
 *   user/login      "user/login.<timestamp>.<email>", by the account's stored key
 *
 * Start: StandInServer().start() in-process (port 0: the system picks; see [port]), or main().
 */
package com.jallevo.stubs.server

import java.io.IOException
import java.math.BigInteger
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.bouncycastle.asn1.sec.SECNamedCurves
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.signers.ECDSASigner

/** A method's failure: becomes {result: code, error: message}. */
class ApiError(val code: Long, message: String) : Exception(message)

class StandInServer(private val requestedPort: Int = 0) : AutoCloseable {

    private class Account(val id: Long, val email: String, val language: String) {
        var publicKey: ByteArray = ByteArray(0)
        var privateKey: ByteArray = ByteArray(0)
        val hasKeys get() = publicKey.isNotEmpty()
    }

    private class Code(val code: String) { var wrongAttempts = 0 }

    private val random = SecureRandom()
    private val lock = Object()
    private val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, Account>()
    private val registerCodes = HashMap<String, Code>()
    /** Diff ids per channel, per account id (0: channels of no account). */
    private val diffIds = HashMap<Long, HashMap<String, Long>>()
    private var nextUserId = 1L
    private val sockets = ConcurrentHashMap.newKeySet<Socket>()
    private var server: ServerSocket? = null

    /** Every mail "sent" (as a mail catcher keeps them): recipient to text. */
    val mails: MutableList<Pair<String, String>> = java.util.Collections.synchronizedList(ArrayList())

    /** The bound port; valid after [start]. */
    val port: Int get() = server!!.localPort
    val host: String get() = server!!.inetAddress.hostAddress

    fun start(): StandInServer {
        val socket = ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress())
        server = socket
        thread(isDaemon = true, name = "stand-in server ${socket.localPort}") {
            while (!socket.isClosed) {
                val client = try { socket.accept() } catch (e: IOException) { break }
                sockets += client
                thread(isDaemon = true, name = "stand-in connection") { serve(client) }
            }
        }
        log("listening on $host:$port")
        return this
    }

    override fun close() {
        server?.close()
        sockets.forEach { runCatching { it.close() } }
        synchronized(lock) { lock.notifyAll() }
    }

    private fun log(text: String) = println("[stand-in server] $text")

    private fun serve(socket: Socket) = socket.use {
        try {
            val input = socket.getInputStream().buffered()
            val output = socket.getOutputStream()
            while (true) {
                val request = Wire.read(input) as? Map<*, *> ?: break
                Wire.write(output, answer(request))
            }
        } catch (e: SocketException) {
        } catch (e: IOException) {
            log("connection dropped: $e")
        } finally {
            sockets -= socket
        }
    }

    /** Dispatches one request by its method name. */
    fun answer(request: Map<*, *>): Map<String, Any> {
        val method = request["method"] as? String ?: return error(UNKNOWN_METHOD, "Missing method.")
        @Suppress("UNCHECKED_CAST")
        val params = Params((request["params"] as? Map<String, Any>) ?: emptyMap())
        return try {
            val fields = when (method) {
                "user/prepareregister" -> prepareRegister(params)
                "user/checkregistercode" -> checkRegisterCode(params)
                "user/register" -> register(params)
                "user/getkeysbyemail" -> keysByEmail(params)
                "user/login" -> login(params)
                "user/info" -> synchronized(lock) { userInfo(account(params)) }
                "user/logout" -> synchronized(lock) { account(params); tokens.remove(params.string("auth")); emptyMap() }
                "subscribe" -> subscribe(params)
                else -> throw ApiError(UNKNOWN_METHOD, "Unknown method `$method`.")
            }
            linkedMapOf<String, Any>("result" to 0L).apply { putAll(fields) }
        } catch (e: ApiError) {
            error(e.code, e.message!!)
        }
    }

    private fun error(code: Long, message: String): Map<String, Any> = linkedMapOf("result" to code, "error" to message)

    /** A request's named parameters. */
    private class Params(val values: Map<String, Any>) {
        fun stringOrNull(name: String) = values[name]?.toString()?.takeIf { it.isNotEmpty() }
        fun string(name: String, missing: Long = LOGIN_REQUIRED, what: String = name) =
            stringOrNull(name) ?: throw ApiError(missing, "Missing `$what`.")
        fun long(name: String, missing: Long) = when (val v = values[name]) {
            is Long -> v
            is String -> v.toLongOrNull() ?: throw ApiError(missing, "Invalid `$name`.")
            else -> throw ApiError(missing, "Missing `$name`.")
        }
        fun bytes(name: String, missing: Long): ByteArray {
            val text = string(name, missing)
            return try {
                Base64.getDecoder().decode(text.replace('-', '+').replace('_', '/').trimEnd('=').let { it + "=".repeat((4 - it.length % 4) % 4) })
            } catch (e: IllegalArgumentException) {
                throw ApiError(missing, "`$name` is not Base64.")
            }
        }
    }

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().encodeToString(bytes)

    private fun email(params: Params): String {
        val email = params.string("email", MISSING_EMAIL).trim().lowercase()
        if (!EMAIL.matches(email)) throw ApiError(INVALID_EMAIL, "Invalid e-mail address.")
        return email
    }

    private fun account(params: Params): Account {
        val token = params.string("auth", LOGIN_REQUIRED)
        return tokens[token] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")
    }

    private fun newToken(account: Account): String {
        val token = BigInteger(160, random).toString(36)
        tokens[token] = account
        return token
    }

    private fun prepareRegister(params: Params): Map<String, Any> = synchronized(lock) {
        val email = email(params)
        if (accounts[email]?.hasKeys == true) throw ApiError(EMAIL_ALREADY_TAKEN, "E-mail already taken.")
        val code = String.format("%06d", random.nextInt(1_000_000))
        registerCodes[email] = Code(code)
        mails += email to "Your registration code: $code"
        log("mail to $email: registration code $code")
        emptyMap()
    }

    /** Checks (without using up) the registration code of [email]. */
    private fun checkCode(email: String, params: Params) {
        val given = params.string("code", MISSING_CODE)
        val code = registerCodes[email] ?: throw ApiError(INVALID_CODE, "Invalid code.")
        if (code.code != given) {
            if (++code.wrongAttempts >= MAX_CODE_ATTEMPTS) {
                registerCodes.remove(email)
                throw ApiError(TOO_MANY_ATTEMPTS, "Too many attempts.")
            }
            throw ApiError(INVALID_CODE, "Invalid code.")
        }
    }

    private fun checkRegisterCode(params: Params): Map<String, Any> = synchronized(lock) {
        checkCode(email(params), params)
        emptyMap()
    }

    private fun register(params: Params): Map<String, Any> = synchronized(lock) {
        val email = email(params)
        if (accounts[email]?.hasKeys == true) throw ApiError(EMAIL_ALREADY_TAKEN, "E-mail already taken.")
        checkCode(email, params)
        val publicKey = params.bytes("publickey", MISSING_PUBLIC_KEY)
        val privateKey = params.bytes("privatekey", MISSING_PRIVATE_KEY)
        checkSignature(params, publicKey, "user/register", email, base64Url(publicKey), base64Url(privateKey))
        registerCodes.remove(email)
        val account = Account(nextUserId++, email, params.stringOrNull("langugage") ?: "en")
        account.publicKey = publicKey
        account.privateKey = privateKey
        accounts[email] = account
        bump(account.id, "user")
        log("registered ${account.email} as user ${account.id}")
        mapOf("auth" to newToken(account), "userinfo" to userInfo(account))
    }

    private fun keysByEmail(params: Params): Map<String, Any> = synchronized(lock) {
        val account = accounts[email(params)] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")
        if (!account.hasKeys) throw ApiError(MASTER_KEYS_NOT_SET, "Master keys are not set.")
        mapOf("publickey" to base64Url(account.publicKey), "privatekey" to base64Url(account.privateKey))
    }

    private fun login(params: Params): Map<String, Any> = synchronized(lock) {
        val email = email(params)
        val account = accounts[email] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")
        if (!account.hasKeys) throw ApiError(MASTER_KEYS_NOT_SET, "Master keys are not set.")
        checkSignature(params, account.publicKey, "user/login", email)
        mapOf("auth" to newToken(account), "userinfo" to userInfo(account))
    }

    /** The user object read by PCloudPassAccountDataTypeAdapter; no purchase is had here: free plan. */
    private fun userInfo(account: Account): Map<String, Any> = linkedMapOf(
        "userid" to account.id,
        "email" to account.email,
        "emailverified" to true,
        "hassetupkeys" to account.hasKeys,
        "plan" to 0L,
        "islifetime" to false,
        "isfreetrialavailable" to false,
        "isfreetrialactive" to false,
        "istwofactorauthactive" to false,
        "language" to account.language,
    )

    /** Verifies `signature` over "method.timestamp.components…" against [publicKey]. */
    private fun checkSignature(params: Params, publicKey: ByteArray, method: String, vararg components: String) {
        val signature = params.bytes("signature", MISSING_SIGNATURE)
        val timestamp = params.long("timestamp", INVALID_TIMESTAMP)
        if (Math.abs(System.currentTimeMillis() / 1000 - timestamp) > TIMESTAMP_WINDOW_SECONDS) {
            throw ApiError(INVALID_TIMESTAMP, "Invalid timestamp.")
        }
        val text = (listOf(method, timestamp.toString()) + components).joinToString(".")
        if (!verify(publicKey, text.toByteArray(Charsets.UTF_8), signature)) {
            throw ApiError(INVALID_SIGNATURE, "Invalid signature.")
        }
    }

    private fun verify(publicKey: ByteArray, data: ByteArray, signature: ByteArray): Boolean {
        if (signature.size != 64 || publicKey.size != 33) return false
        return try {
            val point = CURVE.curve.decodePoint(publicKey)
            val signer = ECDSASigner().apply { init(false, ECPublicKeyParameters(point, CURVE)) }
            signer.verifySignature(
                MessageDigest.getInstance("SHA-256").digest(data),
                BigInteger(1, signature.copyOfRange(0, 32)),
                BigInteger(1, signature.copyOfRange(32, 64)),
            )
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /** Gives [channel] of [userId] a new diff id and wakes the subscribers. Call holding [lock]. */
    private fun bump(userId: Long, channel: String) {
        val channels = diffIds.getOrPut(userId) { HashMap() }
        channels[channel] = (channels[channel] ?: 0L) + 1
        lock.notifyAll()
    }

    /**
     * Long poll: answers at once with the first listed channel whose diff id is past the given
     * one (from=<channel>, <channel>diffid=<id>), else when one changes, else 6000 at the timeout.
     */
    private fun subscribe(params: Params): Map<String, Any> = synchronized(lock) {
        val userId = params.stringOrNull("auth")?.let { (tokens[it] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")).id } ?: 0L
        val channels = params.string("subscribefor", 1000).split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val known = channels.associateWith { params.long(it + "diffid", 1000) }
        val timeout = (params.values["timeout"] as? Long ?: 60L).coerceIn(0, 600)
        val deadline = System.currentTimeMillis() + timeout * 1000
        while (true) {
            val current = diffIds[userId] ?: emptyMap()
            for (channel in channels) {
                val id = current[channel] ?: 0L
                if (id > known.getValue(channel)) return@synchronized mapOf("from" to channel, channel + "diffid" to id)
            }
            val left = deadline - System.currentTimeMillis()
            if (left <= 0 || server?.isClosed != false) throw ApiError(TIMEOUT_REACHED, "Timeout reached.")
            lock.wait(left)
        }
        @Suppress("UNREACHABLE_CODE")
        emptyMap()
    }

    companion object {
        // com.jallevo.PasswordsErrorCodes, and 1000 "log in required" (NetworkingUtils.isApiAuthError)
        const val LOGIN_REQUIRED = 1000L
        const val UNKNOWN_METHOD = 1001L
        const val MISSING_EMAIL = 1003L
        const val MISSING_PRIVATE_KEY = 1004L
        const val MISSING_PUBLIC_KEY = 1005L
        const val MISSING_CODE = 1015L
        const val INVALID_CODE = 1016L
        const val MISSING_SIGNATURE = 1024L
        const val INVALID_SIGNATURE = 1025L
        const val INVALID_TIMESTAMP = 1026L
        const val INVALID_EMAIL = 1034L
        const val LOGIN_FAILED = 2000L
        const val MASTER_KEYS_NOT_SET = 2006L
        const val EMAIL_ALREADY_TAKEN = 2016L
        const val TOO_MANY_ATTEMPTS = 2019L
        const val TIMEOUT_REACHED = 6000L

        private const val MAX_CODE_ATTEMPTS = 5
        private const val TIMESTAMP_WINDOW_SECONDS = 15 * 60L
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val CURVE = SECNamedCurves.getByName("secp256k1").let { ECDomainParameters(it.curve, it.g, it.n, it.h) }

        /** Runs the stand-in until the process ends; args: [port] (0 or none: the system picks). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("[stand-in server] Endpoint(\"${server.host}\", ${server.port})")
            Thread.currentThread().join()
        }
    }
}
