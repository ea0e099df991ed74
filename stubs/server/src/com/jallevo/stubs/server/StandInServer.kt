/*
 * Local stand-in for the product's backend server (not had here). It speaks the binary API's
 * wire protocol (see Wire.kt) on a loopback port chosen at start, keeps its state in memory and
 * answers the methods the program calls of PasswordsAccountsApi (not user/setupkeys,
 * user/getcloudtoken), EntriesApi, ContactsApi, SubscribeApi (`subscribe`) and PaymentsApi's
 * plans, purchases and `paygoogleplay` (no promotions); no SharesApi yet. Error results use the codes of com.jallevo.PasswordsErrorCodes.
 *
 * Signed requests follow the program's convention (pass/Signing.kt, DefaultEntryManager): the
 * signed text is the method name, the timestamp and the request's own values, joined by ".", with
 * byte values as URL-safe Base64 (with padding, as okio's base64Url). Signatures are ECDSA
 * secp256k1 over SHA-256 of that text, 64 bytes r||s; public keys are 33-byte compressed points.
 *   user/register   "user/register.<timestamp>.<email>.<publickey>.<privatekey>", by the new key
 *   user/login      "user/login.<timestamp>.<email>", by the account's stored key
 *   user/resetbycode "user/resetbycode.<timestamp>.<publickey>.<privatekey>", by the new key
 *   user/changekeys "user/changekeys.<timestamp>.<publickey>.<privatekey>", by the stored key
 *   user/tfa/activate "user/tfa/activate.<timestamp>.<code>.<secret>", by the stored key
 *   user/tfa/getsecret, deactivate, getrecoverycodes, resetrecoverycodes "<method>.<timestamp>"
 *   entry/add       "entry/add.<timestamp>.<iv>.<encdata>.<hmac>" (so userblobs/set), entry/edit with
 *                   the entry id before iv, entry/delete "entry/delete.<timestamp>.<entryid>"
 * Each change gives its channel of the account a new diff id (userinfo, entry, entrytags, contacts);
 * an account's channels start at diff id 1 (0 is a device's id before its first sync).
 * Two-factor codes are TOTP (RFC 6238: HMAC-SHA1, 30 s steps, 6 digits) from the Base32 secret.
 * A free account works on one device at a time (the `deviceid` DeviceVersionInfo sends), the first that
 * registers or signs in with one: user/login from another answers 2007 with a temporary token, which
 * user/setactivedevice takes to make the caller's device the active one (and user/getcloudtoken, for the cloud
 * token with which that screen's Get Premium lists and buys plans). Paid accounts are not limited;
 * no trial is had here.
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
        var pendingSecret: String? = null
        /** The active two-factor secret, null when two-factor sign-in is off. */
        var twoFactorSecret: String? = null
        var recoveryCodes: MutableList<Pair<String, Boolean>> = ArrayList()
        val trustedDevices = HashSet<String>()
        /** The account's blobs (e.g. "tags") by type. */
        val blobs = LinkedHashMap<String, Encrypted>()
        /** The plan id of the account's paid plan, 0 while it is free. */
        var plan = 0L
        /** Google Play purchases the account has sent: payment token to product id. */
        val purchases = LinkedHashMap<String, String>()
        /** The device (the values DeviceVersionInfo sends) that a free account works on; none until one signs in. */
        var activeDevice: Map<String, Any> = emptyMap()
    }

    /** An encrypted payload as the client sends it (encdata, iv, hmac). */
    private class Encrypted(val data: ByteArray, val iv: ByteArray, val hmac: ByteArray) {
        val sha256: String get() = MessageDigest.getInstance("SHA-256").digest(data).joinToString("") { "%02x".format(it) }
    }

    /** A contact invite from [from] to the address [to]. */
    private class Invite(val id: Long, val from: Account, val to: String, val created: Long, var modified: Long)

    /** A vault entry; only its owner reaches it (no shares yet). */
    private class Entry(val id: Long, val owner: Account, val created: Long, var modified: Long,
                        var content: Encrypted, val personalKey: ByteArray, val personalKeySignature: ByteArray)

    /** [entry] shared by its owner with [to], through [to]'s personal key of it. */
    private class Share(val entry: Entry, val to: Account, var permissions: Long, val personalKey: ByteArray,
                        val personalKeySignature: ByteArray, val created: Long, var modified: Long)

    /** A keys exchange (secure-code share request) from [from] to [to]: the sealed [data] and the entries. */
    private class ShareRequest(val from: Account, val to: Account, var entryIds: List<Long>, var permissions: Long,
                               var data: Encrypted, val created: Long, var modified: Long)

    /** A two-factor step of a sign-in: the [account] it is for, until [expires] (seconds). */
    private class Pending(val account: Account, val expires: Long)

    private class Code(val code: String) { var wrongAttempts = 0 }

    /** A passwords token: its account and the device it was given to. */
    private class Session(val account: Account, val id: Long, val created: Long, val device: Map<String, Any>) {
        var lastUsed = created
    }

    private val random = SecureRandom()
    private val lock = Object()
    private val accounts = HashMap<String, Account>()
    private val tokens = HashMap<String, Session>()
    private val registerCodes = HashMap<String, Code>()
    private val resetCodes = HashMap<String, Code>()
    private val deleteCodes = HashMap<Long, Code>()
    private var nextTokenId = 1L
    private val twoFactorTokens = HashMap<String, Pending>()
    private val verificationTokens = HashMap<String, Pending>()
    /** The temporary tokens of restricted sign-ins (2007): only user/setactivedevice, user/login and user/getcloudtoken (Get Premium there) take them. */
    private val restrictedTokens = HashMap<String, Session>()
    private val entries = LinkedHashMap<Long, Entry>()
    private val invites = LinkedHashMap<Long, Invite>()
    private var nextInviteId = 1L
    /** Contacts both ways: user id to (contact's user id to the time they became contacts). */
    private val contacts = HashMap<Long, LinkedHashMap<Long, Long>>()
    private var nextEntryId = 1L
    private val shares = ArrayList<Share>()
    private val shareRequests = ArrayList<ShareRequest>()
    /** (signer's id, contact's id) to the signer's signature of the contact's public key (a verified contact). */
    private val keySignatures = HashMap<Pair<Long, Long>, ByteArray>()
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
                "user/sendverifyemail" -> synchronized(lock) {
                    account(params)
                    throw ApiError(USER_ADDRESS_ALREADY_VERIFIED, "E-mail already verified.")
                }
                "user/listtokens" -> listTokens(params)
                // The calling device becomes the active one; the account's tokens on other devices stop working.
                "user/setactivedevice" -> synchronized(lock) {
                    val session = restrictedTokens[params.string("auth")] ?: tokens[params.string("auth")] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")
                    session.account.activeDevice = session.device
                    tokens.values.removeIf { it.account === session.account && it.device["deviceid"] != session.device["deviceid"] }
                    log("${session.account.email} is active on ${session.device["device"]}")
                    emptyMap()
                }
                // The cloud account behind the passwords account: its user id and a token of its own.
                "user/getcloudtoken" -> synchronized(lock) {
                    (restrictedTokens[params.string("auth")]?.account ?: account(params)).let { mapOf("userid" to it.id, "locationid" to 1L, "cloudtoken" to newToken(it, params)) }
                }
                // This server is the only API host it knows (host names: the program adds its fixed port).
                "getapiserver" -> mapOf("binapi" to listOf(host), "api" to listOf(host))
                "user/preparereset" -> synchronized(lock) { sendResetCode(accounts[email(params)] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")) }
                "user/sendresetmail" -> synchronized(lock) { sendResetCode(account(params)) }
                "user/checkresetcode" -> synchronized(lock) { checkCode(resetCodes, resetAccount(params).email, params); emptyMap() }
                "user/resetbycode" -> resetByCode(params)
                "user/changekeys" -> changeKeys(params)
                "user/preparedelete" -> prepareDelete(params)
                "user/checkdeletecode" -> synchronized(lock) { checkCode(deleteCodes, account(params).id, params); emptyMap() }
                "user/delete" -> delete(params)
                "feedback" -> feedback(params)
                "user/tfa/getsecret" -> synchronized(lock) {
                    val account = signedAccount(params, "user/tfa/getsecret")
                    if (account.twoFactorSecret != null) throw ApiError(TWO_FACTOR_ALREADY_ACTIVE, "Two-factor sign-in is already on.")
                    val secret = base32(ByteArray(20).also { random.nextBytes(it) })
                    account.pendingSecret = secret
                    mapOf("data" to mapOf("secret" to secret, "url" to "otpauth://totp/Pass:${account.email}?secret=$secret&issuer=Pass"))
                }
                "user/tfa/activate" -> activateTwoFactor(params)
                "user/tfa/deactivate" -> synchronized(lock) {
                    val account = signedAccount(params, "user/tfa/deactivate")
                    account.twoFactorSecret = null
                    account.recoveryCodes.clear()
                    account.trustedDevices.clear()
                    bump(account.id, "userinfo")
                    emptyMap()
                }
                "user/tfa/getrecoverycodes" -> synchronized(lock) { recoveryCodes(signedAccount(params, "user/tfa/getrecoverycodes"), false) }
                "user/tfa/resetrecoverycodes" -> synchronized(lock) { recoveryCodes(signedAccount(params, "user/tfa/resetrecoverycodes"), true) }
                "user/tfa/verifytoken" -> verifyTwoFactor(params)
                "entry/add" -> addEntry(params)
                "entry/edit" -> editEntry(params)
                "entry/delete" -> deleteEntry(params)
                "entry/list" -> listEntries(params)
                "userblobs/list" -> synchronized(lock) {
                    val account = account(params)
                    val types = params.string("types", 1000).split(",").map { it.trim() }.toSet()
                    mapOf("userblobs" to account.blobs.filterKeys { it in types }.map { (type, blob) ->
                        linkedMapOf<String, Any>("type" to type) + encryptedFields(blob) + ("sha256" to blob.sha256)
                    })
                }
                "userblobs/set" -> setUserBlob(params)
                "contact/list" -> listContacts(params)
                "contact/inviterequest" -> inviteContact(params)
                "contact/cancelinviterequest" -> synchronized(lock) {
                    val invite = invite(params) { it.from === account(params) }
                    invites.remove(invite.id)
                    contactsChanged(invite)
                    emptyMap()
                }
                "contact/resendinviterequest" -> synchronized(lock) {
                    val invite = invite(params) { it.from === account(params) }
                    invite.modified = now()
                    inviteMail(invite)
                    contactsChanged(invite)
                    emptyMap()
                }
                "contact/acceptinviterequest" -> synchronized(lock) {
                    val account = account(params)
                    val invite = invite(params) { it.to == account.email }
                    invites.remove(invite.id)
                    val time = now()
                    contacts.getOrPut(account.id) { LinkedHashMap() }[invite.from.id] = time
                    contacts.getOrPut(invite.from.id) { LinkedHashMap() }[account.id] = time
                    contactsChanged(invite)
                    mapOf("contact" to contactFields(invite.from, time))
                }
                "contact/declineinviterequest" -> synchronized(lock) {
                    val account = account(params)
                    val invite = invite(params) { it.to == account.email }
                    invites.remove(invite.id)
                    contactsChanged(invite)
                    emptyMap()
                }
                "contact/delete" -> synchronized(lock) {
                    val account = account(params)
                    val other = params.long("userid", 1000)
                    if (contacts[account.id]?.remove(other) == null) throw ApiError(ACCESS_DENIED, "Not a contact.")
                    contacts[other]?.remove(account.id)
                    bump(account.id, "contacts")
                    bump(other, "contacts")
                    emptyMap()
                }
                "entry/share" -> shareEntry(params)
                "share/sendsharemail" -> synchronized(lock) {
                    val share = ownShare(account(params), params)
                    mails += share.to.email to "${share.entry.owner.email} shares a password with you."
                    emptyMap()
                }
                "share/change" -> synchronized(lock) {
                    val account = account(params)
                    val share = ownShare(account, params)
                    checkSignature(params, account.publicKey, "share/change", share.entry.id.toString(), share.to.id.toString(),
                        params.long("permissions", 1000).toString())
                    share.permissions = params.long("permissions", 1000)
                    share.modified = now()
                    sharesChanged(share.entry.owner, share.to)
                    emptyMap()
                }
                "share/stop" -> stopShare(params)
                "share/list" -> synchronized(lock) { listShares(account(params)) }
                "share/startexchangekeys" -> startKeysExchange(params)
                "share/updateexchangekeys" -> updateKeysExchange(params)
                "share/finishexchangekeys" -> finishKeysExchange(params)
                "share/declineexchangekeys" -> synchronized(lock) {
                    val account = account(params)
                    val request = shareRequest(params.long("userid", 1000), account.id)
                    shareRequests.remove(request)
                    sharesChanged(request.from, account)
                    emptyMap()
                }
                "share/cancelexchangekeys" -> synchronized(lock) {
                    val account = account(params)
                    val request = shareRequest(account.id, params.long("userid", 1000))
                    shareRequests.remove(request)
                    sharesChanged(account, request.to)
                    emptyMap()
                }
                "subscribe" -> subscribe(params)
                "listgoogleplayplans" -> listPlans(params)
                "listgoogleplaypurchases" -> synchronized(lock) {
                    mapOf("purchases" to account(params).purchases.mapValues { (_, product) -> mapOf("product" to product, "status" to 1L) })
                }
                "paygoogleplay" -> payGooglePlay(params)
                else -> throw ApiError(UNKNOWN_METHOD, "Unknown method `$method`.")
            }
            // A method may answer a result of its own with its fields (2007).
            linkedMapOf<String, Any>("result" to 0L).apply { putAll(fields) }
        } catch (e: ApiError) {
            error(e.code, e.message!!)
        } catch (e: TwoFactorRequired) {
            linkedMapOf("result" to TWO_FACTOR_AUTH_REQUIRED, "error" to "Two-factor sign-in required.", "token" to e.token)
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
        val session = tokens[token] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")
        session.lastUsed = System.currentTimeMillis() / 1000
        return session.account
    }

    /** A new token for [account], noting the device info sent with the request. */
    private fun newToken(account: Account, params: Params): String {
        val token = BigInteger(160, random).toString(36)
        tokens[token] = Session(account, nextTokenId++, System.currentTimeMillis() / 1000, device(params))
        return token
    }

    /** The device info (DeviceVersionInfo's values) sent with the request. */
    private fun device(params: Params) = params.values.filterKeys { it in DEVICE_KEYS }

    private fun sendCode(email: String, what: String): Code {
        val code = Code(String.format("%06d", random.nextInt(1_000_000)))
        mails += email to "Your $what code: ${code.code}"
        log("mail to $email: $what code ${code.code}")
        return code
    }

    private fun prepareRegister(params: Params): Map<String, Any> = synchronized(lock) {
        val email = email(params)
        if (accounts[email]?.hasKeys == true) throw ApiError(EMAIL_ALREADY_TAKEN, "E-mail already taken.")
        registerCodes[email] = sendCode(email, "registration")
        emptyMap()
    }

    /** Checks (without using up) the code in [codes] for [key]. */
    private fun <K> checkCode(codes: MutableMap<K, Code>, key: K, params: Params) {
        val given = params.string("code", MISSING_CODE)
        val code = codes[key] ?: throw ApiError(INVALID_CODE, "Invalid code.")
        if (code.code != given) {
            if (++code.wrongAttempts >= MAX_CODE_ATTEMPTS) {
                codes.remove(key)
                throw ApiError(TOO_MANY_ATTEMPTS, "Too many attempts.")
            }
            throw ApiError(INVALID_CODE, "Invalid code.")
        }
    }

    private fun checkRegisterCode(params: Params): Map<String, Any> = synchronized(lock) {
        checkCode(registerCodes, email(params), params)
        emptyMap()
    }

    private fun register(params: Params): Map<String, Any> = synchronized(lock) {
        val email = email(params)
        if (accounts[email]?.hasKeys == true) throw ApiError(EMAIL_ALREADY_TAKEN, "E-mail already taken.")
        checkCode(registerCodes, email, params)
        val publicKey = params.bytes("publickey", MISSING_PUBLIC_KEY)
        val privateKey = params.bytes("privatekey", MISSING_PRIVATE_KEY)
        checkSignature(params, publicKey, "user/register", email, base64Url(publicKey), base64Url(privateKey))
        registerCodes.remove(email)
        val account = Account(nextUserId++, email, params.stringOrNull("language") ?: "en")
        account.publicKey = publicKey
        account.privateKey = privateKey
        account.activeDevice = device(params)
        accounts[email] = account
        bump(account.id, "userinfo")
        log("registered ${account.email} as user ${account.id}")
        mapOf("auth" to newToken(account, params), "userinfo" to userInfo(account))
    }

    private fun keysByEmail(params: Params): Map<String, Any> = synchronized(lock) {
        val account = accounts[email(params)] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")
        if (!account.hasKeys) throw ApiError(MASTER_KEYS_NOT_SET, "Master keys are not set.")
        if (needsTwoFactor(account, params)) return@synchronized twoFactorRequired(account)
        mapOf("publickey" to base64Url(account.publicKey), "privatekey" to base64Url(account.privateKey))
    }

    private fun login(params: Params): Map<String, Any> = synchronized(lock) {
        val email = email(params)
        val account = accounts[email] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")
        if (!account.hasKeys) throw ApiError(MASTER_KEYS_NOT_SET, "Master keys are not set.")
        checkSignature(params, account.publicKey, "user/login", email)
        if (needsTwoFactor(account, params)) {
            val verified = params.stringOrNull("tfaverificationtoken")?.let { verificationTokens.remove(it) }
            if (verified == null || verified.account !== account) return@synchronized twoFactorRequired(account)
            if (verified.expires < now()) throw ApiError(TWO_FACTOR_TOKEN_EXPIRED, "Two-factor token expired.")
            if (params.values["trustdevice"] == true) params.stringOrNull("deviceid")?.let { account.trustedDevices += it }
        }
        // A free account works on one device at a time: from another, a temporary token and the active device (2007).
        val active = account.activeDevice
        if (account.plan == 0L && active["deviceid"] != null && active["deviceid"] != params.values["deviceid"]) {
            val token = BigInteger(160, random).toString(36)
            restrictedTokens[token] = Session(account, 0, now(), device(params))
            return@synchronized mapOf("result" to ACCESS_RESTRICTED, "auth" to token, "canswitchdevice" to true,
                "currentactivedevice" to active.getValue("device"), "currentactiveos" to active.getValue("os"), "userinfo" to userInfo(account))
        }
        if (active["deviceid"] == null) account.activeDevice = device(params)
        mapOf("auth" to newToken(account, params), "userinfo" to userInfo(account))
    }

    private fun sendResetCode(account: Account): Map<String, Any> {
        resetCodes[account.email] = sendCode(account.email, "account reset")
        return emptyMap()
    }

    /** The account a reset request names, by its token or its e-mail. */
    private fun resetAccount(params: Params): Account =
        if (params.stringOrNull("auth") != null) account(params)
        else accounts[email(params)] ?: throw ApiError(LOGIN_FAILED, "Log in failed.")

    /** Replaces both keys of the account, deletes its vault and signs it in. */
    private fun resetByCode(params: Params): Map<String, Any> = synchronized(lock) {
        val account = resetAccount(params)
        checkCode(resetCodes, account.email, params)
        val publicKey = params.bytes("publickey", MISSING_PUBLIC_KEY)
        val privateKey = params.bytes("privatekey", MISSING_PRIVATE_KEY)
        checkSignature(params, publicKey, "user/resetbycode", base64Url(publicKey), base64Url(privateKey))
        resetCodes.remove(account.email)
        account.publicKey = publicKey
        account.privateKey = privateKey
        // The account's tokens on other devices stop working; the resetting device stays signed in
        // (the program keeps its session through the reset and caches its token).
        tokens.values.removeIf { it.account === account && it.device["deviceid"] != params.values["deviceid"] }
        // The vault goes with the old keys: its entries and their shares are deleted.
        shares.removeAll { it.entry.owner === account }
        entries.values.removeIf { it.owner === account }
        bump(account.id, "userinfo")
        bump(account.id, "entry")
        log("reset the keys of ${account.email}")
        mapOf("auth" to newToken(account, params), "userinfo" to userInfo(account))
    }

    /** New keys (e.g. the private key under a new master password), signed by the stored key. */
    private fun changeKeys(params: Params): Map<String, Any> = synchronized(lock) {
        val account = resetAccount(params)
        if (!account.hasKeys) throw ApiError(MASTER_KEYS_NOT_SET, "Master keys are not set.")
        val publicKey = params.bytes("publickey", MISSING_PUBLIC_KEY)
        val privateKey = params.bytes("privatekey", MISSING_PRIVATE_KEY)
        checkSignature(params, account.publicKey, "user/changekeys", base64Url(publicKey), base64Url(privateKey))
        account.publicKey = publicKey
        account.privateKey = privateKey
        bump(account.id, "userinfo")
        emptyMap()
    }

    private fun prepareDelete(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        deleteCodes[account.id] = sendCode(account.email, "account deletion")
        emptyMap()
    }

    private fun delete(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        checkCode(deleteCodes, account.id, params)
        deleteCodes.remove(account.id)
        accounts.remove(account.email)
        tokens.values.removeIf { it.account === account }
        diffIds.remove(account.id)
        entries.values.removeIf { it.owner === account }
        invites.values.removeIf { it.from === account }
        contacts.remove(account.id)?.keys?.forEach { contacts[it]?.remove(account.id); bump(it, "contacts") }
        log("deleted ${account.email}")
        emptyMap()
    }

    private fun listTokens(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val current = params.string("auth")
        mapOf("tokens" to tokens.filter { it.value.account === account }.map { (token, session) ->
            linkedMapOf(
                "osversion" to (session.device["osversion"]?.toString() ?: ""),
                "created" to session.created,
                "expires" to session.created + TOKEN_LIFETIME_SECONDS,
                "useragent" to (session.device["device"]?.toString() ?: ""),
                "tokenId" to session.id,
                "expires_inactive" to session.lastUsed + TOKEN_INACTIVE_SECONDS,
                "current" to (token == current),
                "appversion" to (session.device["appversion"]?.toString() ?: ""),
                "os" to ((session.device["os"] as? Long) ?: 1L),
            )
        })
    }

    /** Feedback goes to the support mailbox (the log). */
    private fun feedback(params: Params): Map<String, Any> {
        val from = params.string("mail", MISSING_EMAIL)
        val text = "${params.stringOrNull("name") ?: from} (${params.stringOrNull("reason") ?: ""}): ${params.string("message", 1000)}"
        mails += "support" to "From $from: $text"
        log("mail to support from $from: $text")
        return emptyMap()
    }

    private fun now() = System.currentTimeMillis() / 1000

    private fun needsTwoFactor(account: Account, params: Params) =
        account.twoFactorSecret != null && params.stringOrNull("deviceid").let { it == null || it !in account.trustedDevices }

    /** Result 2040 with the token that user/tfa/verifytoken takes. */
    private fun twoFactorRequired(account: Account): Nothing {
        val token = BigInteger(160, random).toString(36)
        twoFactorTokens[token] = Pending(account, now() + TWO_FACTOR_TOKEN_SECONDS)
        throw TwoFactorRequired(token)
    }

    private class TwoFactorRequired(val token: String) : Exception()

    /** The account of the `auth` token, after checking the request's signature by its key. */
    private fun signedAccount(params: Params, method: String, vararg components: String): Account {
        val account = account(params)
        checkSignature(params, account.publicKey, method, *components)
        return account
    }

    private fun activateTwoFactor(params: Params): Map<String, Any> = synchronized(lock) {
        val code = params.string("code", MISSING_CODE)
        val secret = params.string("secret", 1000)
        val account = signedAccount(params, "user/tfa/activate", code, secret)
        if (account.twoFactorSecret != null) throw ApiError(TWO_FACTOR_ALREADY_ACTIVE, "Two-factor sign-in is already on.")
        if (secret != account.pendingSecret || !totpMatches(secret, code)) throw ApiError(TWO_FACTOR_CODE_INVALID, "Invalid code.")
        account.twoFactorSecret = secret
        account.pendingSecret = null
        bump(account.id, "userinfo")
        recoveryCodes(account, true)
    }

    private fun recoveryCodes(account: Account, renew: Boolean): Map<String, Any> {
        if (account.twoFactorSecret == null) throw ApiError(ACCESS_DENIED, "Two-factor sign-in is off.")
        if (renew) account.recoveryCodes = MutableList(RECOVERY_CODES) {
            (1..8).map { RECOVERY_ALPHABET[random.nextInt(RECOVERY_ALPHABET.length)] }.joinToString("") to false
        }
        return mapOf("codes" to account.recoveryCodes.map { (code, used) -> linkedMapOf("code" to code, "used" to used) })
    }

    /** The two-factor step: a TOTP code or an unused recovery code gives the keys and the token for login. */
    private fun verifyTwoFactor(params: Params): Map<String, Any> = synchronized(lock) {
        val pending = twoFactorTokens[params.string("token", 1000)] ?: throw ApiError(TWO_FACTOR_TOKEN_EXPIRED, "Two-factor token expired.")
        if (pending.expires < now()) {
            twoFactorTokens.values.remove(pending)
            throw ApiError(TWO_FACTOR_TOKEN_EXPIRED, "Two-factor token expired.")
        }
        val account = pending.account
        val secret = account.twoFactorSecret ?: throw ApiError(TWO_FACTOR_TOKEN_EXPIRED, "Two-factor token expired.")
        val recovery = params.stringOrNull("recoverycode")
        if (recovery != null) {
            val index = account.recoveryCodes.indexOfFirst { it.first.equals(recovery.trim(), ignoreCase = true) }
            if (index < 0) throw ApiError(TWO_FACTOR_CODE_INVALID, "Invalid code.")
            if (account.recoveryCodes[index].second) throw ApiError(TWO_FACTOR_CODE_ALREADY_USED, "Recovery code already used.")
            account.recoveryCodes[index] = recovery.trim() to true
        } else if (!totpMatches(secret, params.string("code", MISSING_CODE))) {
            throw ApiError(TWO_FACTOR_CODE_INVALID, "Invalid code.")
        }
        twoFactorTokens.values.remove(pending)
        val token = BigInteger(160, random).toString(36)
        verificationTokens[token] = Pending(account, now() + TWO_FACTOR_TOKEN_SECONDS)
        mapOf(
            "publickey" to base64Url(account.publicKey),
            "privatekey" to base64Url(account.privateKey),
            "tfaverificationtoken" to token,
        )
    }

    /** RFC 6238 TOTP of [secret] (Base32) at the current step or one step either side. */
    private fun totpMatches(secret: String, code: String): Boolean {
        val key = base32Decode(secret) ?: return false
        val step = now() / 30
        return (step - 1..step + 1).any { totp(key, it) == code.trim() }
    }

    /** The six-digit TOTP of [key] at time [step]. */
    fun totp(key: ByteArray, step: Long): String {
        val mac = javax.crypto.Mac.getInstance("HmacSHA1").apply { init(javax.crypto.spec.SecretKeySpec(key, "HmacSHA1")) }
        val hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array())
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or (hash[offset + 3].toInt() and 0xff)
        return String.format("%06d", binary % 1_000_000)
    }

    private fun base32(bytes: ByteArray): String {
        val out = StringBuilder()
        var buffer = 0
        var bits = 0
        for (b in bytes) {
            buffer = (buffer shl 8) or (b.toInt() and 0xff)
            bits += 8
            while (bits >= 5) { out.append(BASE32[(buffer shr (bits - 5)) and 31]); bits -= 5 }
        }
        if (bits > 0) out.append(BASE32[(buffer shl (5 - bits)) and 31])
        return out.toString()
    }

    fun base32Decode(text: String): ByteArray? {
        val out = java.io.ByteArrayOutputStream()
        var buffer = 0
        var bits = 0
        for (c in text.uppercase().trimEnd('=')) {
            val v = BASE32.indexOf(c).takeIf { it >= 0 } ?: return null
            buffer = (buffer shl 5) or v
            bits += 5
            if (bits >= 8) { out.write((buffer shr (bits - 8)) and 0xff); bits -= 8 }
        }
        return out.toByteArray()
    }

    private fun encrypted(params: Params) =
        Encrypted(params.bytes("encdata", 1000), params.bytes("iv", 1000), params.bytes("hmac", 1000))

    private fun encryptedFields(e: Encrypted) =
        linkedMapOf<String, Any>("encdata" to base64Url(e.data), "iv" to base64Url(e.iv), "hmac" to base64Url(e.hmac))

    /** The entry's fields as entry/list sends them (the metadata, then the content). */
    private fun entryFields(entry: Entry, content: Boolean): Map<String, Any> = linkedMapOf<String, Any>(
        "id" to entry.id,
        "created" to entry.created,
        "modified" to entry.modified,
        "ownerid" to entry.owner.id,
        "ismine" to true,
        "isshared" to false,
        "canread" to true,
        "canmodify" to true,
        "candelete" to true,
        "canstopshare" to true,
        "sha256" to entry.content.sha256,
        "personalkey" to base64Url(entry.personalKey),
        "personalkeysign" to base64Url(entry.personalKeySignature),
    ).apply { if (content) putAll(encryptedFields(entry.content)) }

    /** The caller's entry named by `entryid`. */
    private fun ownEntry(account: Account, params: Params): Entry {
        val entry = entries[params.long("entryid", 1000)] ?: throw ApiError(ENTRY_NOT_FOUND, "Entry not found.")
        if (entry.owner !== account) throw ApiError(ACCESS_DENIED, "Access denied.")
        return entry
    }

    private fun addEntry(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val content = encrypted(params)
        checkSignature(params, account.publicKey, "entry/add", base64Url(content.iv), base64Url(content.data), base64Url(content.hmac))
        val entry = Entry(nextEntryId++, account, now(), now(), content,
            params.bytes("personalkey", 1000), params.bytes("personalkeysign", 1000))
        entries[entry.id] = entry
        bump(account.id, "entry")
        mapOf("entry" to entryFields(entry, false))
    }

    private fun editEntry(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val entry = ownEntry(account, params)
        val content = encrypted(params)
        checkSignature(params, account.publicKey, "entry/edit", entry.id.toString(),
            base64Url(content.iv), base64Url(content.data), base64Url(content.hmac))
        entry.content = content
        entry.modified = now()
        bump(account.id, "entry")
        mapOf("entry" to entryFields(entry, false))
    }

    private fun deleteEntry(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val entry = ownEntry(account, params)
        checkSignature(params, account.publicKey, "entry/delete", entry.id.toString())
        entries.remove(entry.id)
        bump(account.id, "entry")
        mapOf("entry" to entryFields(entry, false))
    }

    /** The caller's entries (those named by `entryids`, else all from `offset`, up to `limit`). */
    private fun listEntries(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val ids = params.stringOrNull("entryids")?.split(",")?.mapNotNull { it.trim().toLongOrNull() }?.toSet()
        val filter = params.stringOrNull("filterentry")?.split(",")?.map { it.trim() }?.toSet()
        val offset = (params.values["offset"] as? Long ?: 0L).toInt()
        val limit = (params.values["limit"] as? Long ?: Long.MAX_VALUE)
        val list = entries.values.filter { it.owner === account && (ids == null || it.id in ids) }
            .drop(offset).take(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        // Entries shared with the caller come with the caller's personal key.
        val shared = shares.filter { it.to === account && (ids == null || it.entry.id in ids) }.map { share ->
            entryFields(share.entry, true) + linkedMapOf<String, Any>("ismine" to false, "isshared" to true,
                "canmodify" to (share.permissions and 2L != 0L), "candelete" to false,
                "personalkey" to base64Url(share.personalKey), "personalkeysign" to base64Url(share.personalKeySignature))
        }
        mapOf("entries" to (list.map { entryFields(it, true) } + shared).map { fields ->
            if (filter == null) fields else fields.filterKeys { it in filter }
        })
    }

    /** Stores a blob; refused (2014) when `oldsha256` is not the stored blob's (absent: none stored). */
    private fun setUserBlob(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val content = encrypted(params)
        checkSignature(params, account.publicKey, "userblobs/set", base64Url(content.iv), base64Url(content.data), base64Url(content.hmac))
        val types = params.string("type", 1000).split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val old = params.stringOrNull("oldsha256")?.lowercase()
        for (type in types) {
            if (account.blobs[type]?.sha256 != old) throw ApiError(USER_BLOB_HAS_NEW_VERSION, "The blob has a newer version.")
        }
        for (type in types) {
            account.blobs[type] = content
            bump(account.id, if (type == "tags") "entrytags" else type)
        }
        emptyMap()
    }

    private fun inviteFields(invite: Invite) = linkedMapOf<String, Any>(
        "inviteid" to invite.id, "email" to (invite.to), "created" to invite.created, "modified" to invite.modified)

    private fun contactFields(account: Account, since: Long, viewer: Account? = null) = linkedMapOf<String, Any>(
        "userid" to account.id,
        "email" to account.email,
        "publickey" to base64Url(account.publicKey),
    ).apply { keySignatures[viewer?.id to account.id]?.let { put("publickeysignature", base64Url(it)) } } + linkedMapOf<String, Any>(
        "created" to since,
        "modified" to since,
        "candelete" to true,
        "isfamily" to false,
    )

    /** The invite named by `inviteid` that [mine] holds for; 2021 otherwise. */
    private fun invite(params: Params, mine: (Invite) -> Boolean): Invite {
        val invite = invites[params.long("inviteid", 1000)]
        if (invite == null || !mine(invite)) throw ApiError(INVITE_DOES_NOT_EXIST, "Invite does not exist.")
        return invite
    }

    private fun inviteMail(invite: Invite) {
        mails += invite.to to "${invite.from.email} invites you to share passwords."
        log("mail to ${invite.to}: contact invite ${invite.id} from ${invite.from.email}")
    }

    /** Both sides of [invite] see a new contacts diff id. */
    private fun contactsChanged(invite: Invite) {
        bump(invite.from.id, "contacts")
        accounts[invite.to]?.let { bump(it.id, "contacts") }
    }

    private fun inviteContact(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val email = email(params)
        if (email == account.email) throw ApiError(SELF_INVITE, "You cannot invite yourself.")
        val other = accounts[email]
        if (other != null && contacts[account.id]?.containsKey(other.id) == true) {
            throw ApiError(CONTACT_ALREADY_EXISTS, "Already a contact.")
        }
        if (invites.values.any { it.from === account && it.to == email }) throw ApiError(INVITE_REQUEST_EXISTS, "Already invited.")
        val invite = Invite(nextInviteId++, account, email, now(), now())
        invites[invite.id] = invite
        inviteMail(invite)
        contactsChanged(invite)
        mapOf("inviterequest" to inviteFields(invite))
    }

    /** Contacts, invites to the caller and the caller's requests, each unless its flag is false. */
    private fun listContacts(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val only = params.stringOrNull("contactuserids")?.split(",")?.mapNotNull { it.trim().toLongOrNull() }?.toSet()
        val fields = LinkedHashMap<String, Any>()
        if (params.values["getcontacts"] != false) {
            fields["contacts"] = (contacts[account.id] ?: emptyMap<Long, Long>())
                .filterKeys { only == null || it in only }
                .mapNotNull { (id, since) -> accounts.values.firstOrNull { it.id == id }?.let { contactFields(it, since, account) } }
        }
        if (params.values["getinvites"] != false) {
            fields["invites"] = invites.values.filter { it.to == account.email }.map { inviteFields(it) + ("email" to it.from.email) }
        }
        if (params.values["getrequests"] != false) {
            fields["requests"] = invites.values.filter { it.from === account }.map { inviteFields(it) }
        }
        fields
    }

    /** The account with id [userId] that is a contact of [account]; 2001 otherwise. */
    private fun contact(account: Account, userId: Long): Account {
        if (contacts[account.id]?.containsKey(userId) != true) throw ApiError(ACCESS_DENIED, "Not a contact.")
        return accounts.values.first { it.id == userId }
    }

    private fun sharesChanged(vararg accounts: Account) = accounts.forEach { bump(it.id, "shares") }

    /** The caller's share of `entryid` with `userid`. */
    private fun ownShare(account: Account, params: Params): Share {
        val entry = ownEntry(account, params)
        val userId = params.long("userid", 1000)
        return shares.firstOrNull { it.entry === entry && it.to.id == userId } ?: throw ApiError(ENTRY_NOT_FOUND, "Not shared.")
    }

    /** The pending keys exchange from [fromId] to [toId]. */
    private fun shareRequest(fromId: Long, toId: Long): ShareRequest =
        shareRequests.firstOrNull { it.from.id == fromId && it.to.id == toId } ?: throw ApiError(ENTRY_NOT_FOUND, "No share request.")

    private fun longs(params: Params, name: String) =
        params.stringOrNull(name)?.split(",")?.mapNotNull { it.trim().toLongOrNull() } ?: emptyList()

    /** Checked as "entry/share.<timestamp>.<entryid>.<userid>.<personalkey>.<personalkeysign>.<permissions>". */
    private fun shareEntry(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val entry = ownEntry(account, params)
        val to = contact(account, params.long("userid", 1000))
        if (keySignatures[account.id to to.id] == null) throw ApiError(ACCESS_DENIED, "Contact not verified.")
        val personalKey = params.bytes("personalkey", 1000)
        val personalKeySignature = params.bytes("personalkeysign", 1000)
        val permissions = params.long("permissions", 1000)
        checkSignature(params, account.publicKey, "entry/share", entry.id.toString(), to.id.toString(),
            base64Url(personalKey), base64Url(personalKeySignature), permissions.toString())
        shares.removeAll { it.entry === entry && it.to === to }
        shares += Share(entry, to, permissions, personalKey, personalKeySignature, now(), now())
        if (params.values["nomail"] != true && params.values["nomail"] != 1L) {
            mails += to.email to "${account.email} shares a password with you."
        }
        sharesChanged(account, to)
        bump(to.id, "entry")
        emptyMap()
    }

    /** The owner stops sharing with `userid`, or the receiver leaves the share of owner `userid`. */
    private fun stopShare(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val entryId = params.long("entryid", 1000)
        val userId = params.long("userid", 1000)
        val share = shares.firstOrNull {
            it.entry.id == entryId && (it.entry.owner === account && it.to.id == userId || it.to === account && it.entry.owner.id == userId)
        } ?: throw ApiError(ENTRY_NOT_FOUND, "Not shared.")
        checkSignature(params, account.publicKey, "share/stop", entryId.toString(), userId.toString())
        shares.remove(share)
        sharesChanged(share.entry.owner, share.to)
        bump(share.to.id, "entry")
        emptyMap()
    }

    private fun listShares(account: Account): Map<String, Any> = mapOf(
        "sharerequests" to shareRequests.filter { it.from === account || it.to === account }.map {
            linkedMapOf<String, Any>("fromuserid" to it.from.id, "touserid" to it.to.id, "created" to it.created,
                "modified" to it.modified, "permissions" to it.permissions, "entries" to it.entryIds.map { id -> mapOf("entryid" to id) }) + encryptedFields(it.data)
        },
        "shares" to shares.filter { it.entry.owner === account || it.to === account }.map {
            linkedMapOf<String, Any>("entryid" to it.entry.id, "fromuserid" to it.entry.owner.id, "touserid" to it.to.id,
                "created" to it.created, "modified" to it.modified, "permissions" to it.permissions)
        },
    )

    /** Checked as "<method>.<timestamp>.<userid>.<entryids>.<permissions>.<iv>.<encdata>.<hmac>". */
    private fun checkKeysExchange(params: Params, account: Account, method: String, userId: Long): Encrypted {
        val data = encrypted(params)
        checkSignature(params, account.publicKey, method, userId.toString(), longs(params, "entryids").joinToString(","),
            params.long("permissions", 1000).toString(), base64Url(data.iv), base64Url(data.data), base64Url(data.hmac))
        longs(params, "entryids").forEach { ownEntry(account, Params(mapOf("entryid" to it))) }
        return data
    }

    private fun startKeysExchange(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val to = contact(account, params.long("userid", 1000))
        val data = checkKeysExchange(params, account, "share/startexchangekeys", to.id)
        if (shareRequests.any { it.from === account && it.to === to }) throw ApiError(INVITE_REQUEST_EXISTS, "Share request exists.")
        shareRequests += ShareRequest(account, to, longs(params, "entryids"), params.long("permissions", 1000), data, now(), now())
        mails += to.email to "${account.email} wants to share passwords with you; ask for the secure code."
        sharesChanged(account, to)
        emptyMap()
    }

    private fun updateKeysExchange(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val request = shareRequest(account.id, params.long("userid", 1000))
        request.data = checkKeysExchange(params, account, "share/updateexchangekeys", request.to.id)
        request.entryIds = longs(params, "entryids")
        request.permissions = params.long("permissions", 1000)
        request.modified = now()
        sharesChanged(account, request.to)
        emptyMap()
    }

    /**
     * The receiver accepts: both become verified contacts (each side's signature of the other's key)
     * and each entry is shared with the receiver's personal key. Checked as
     * "share/finishexchangekeys.<timestamp>.<userid>.<sendersignature>.<receiversignature>.<entryids>".
     */
    private fun finishKeysExchange(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val request = shareRequest(params.long("userid", 1000), account.id)
        val senderSignature = params.bytes("sendersignature", 1000)
        val receiverSignature = params.bytes("receiversignature", 1000)
        val entryIds = longs(params, "entryids")
        checkSignature(params, account.publicKey, "share/finishexchangekeys", request.from.id.toString(),
            base64Url(senderSignature), base64Url(receiverSignature), entryIds.joinToString(","))
        if (!verify(account.publicKey, request.from.publicKey, senderSignature) ||
            !verify(request.from.publicKey, account.publicKey, receiverSignature)) {
            throw ApiError(INVALID_SIGNATURE, "Invalid key signature.")
        }
        val keys = params.stringOrNull("personalkeys")?.split(",") ?: emptyList()
        val signatures = params.stringOrNull("personalkeysignatures")?.split(",") ?: emptyList()
        if (keys.size != entryIds.size || signatures.size != entryIds.size) throw ApiError(1000, "Invalid personal keys.")
        keySignatures[account.id to request.from.id] = senderSignature
        keySignatures[request.from.id to account.id] = receiverSignature
        entryIds.forEachIndexed { i, id ->
            val entry = ownEntry(request.from, Params(mapOf("entryid" to id)))
            val key = Params(mapOf("k" to keys[i], "s" to signatures[i]))
            shares.removeAll { it.entry === entry && it.to === account }
            shares += Share(entry, account, request.permissions, key.bytes("k", 1000), key.bytes("s", 1000), now(), now())
        }
        shareRequests.remove(request)
        sharesChanged(request.from, account)
        bump(account.id, "contacts")
        bump(request.from.id, "contacts")
        bump(account.id, "entry")
        emptyMap()
    }

    /** The user object read by PCloudPassAccountDataTypeAdapter; no purchase is had here: free plan. */
    private fun userInfo(account: Account): Map<String, Any> = linkedMapOf(
        "userid" to account.id,
        "email" to account.email,
        "emailverified" to true,
        "hassetupkeys" to account.hasKeys,
        "plan" to account.plan,
        "islifetime" to false,
        "isfreetrialavailable" to false,
        "isfreetrialactive" to false,
        "istwofactorauthactive" to (account.twoFactorSecret != null),
        "language" to account.language,
    )

    /** For tests that need a signed-in account without the sign-up steps: its user id and a token. */
    fun signedInAccount(email: String): Pair<Long, String> = synchronized(lock) {
        val account = Account(nextUserId++, email, "en").also { accounts[email] = it }
        account.id to newToken(account, Params(emptyMap()))
    }

    /** For tests: the device id that the free account of [email] works on. */
    fun activeDeviceId(email: String): Any? = synchronized(lock) { accounts[email]?.activeDevice?.get("deviceid") }

    /** The plans sold through Google Play, all of type "passwords"; `types` filters by type. */
    private fun listPlans(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val types = params.stringOrNull("types")
        val items = if (types != null && "passwords" !in types) emptyList() else PLANS.mapIndexed { index, (productId, billingType) ->
            linkedMapOf<String, Any>("type" to "passwords", "billingtype" to billingType, "productId" to productId,
                "active" to true, "available" to true, "purchased" to (productId in account.purchases.values),
                "planid" to PASSWORDS_PLAN_ID, "is_trial" to false, "priority" to index.toLong())
        }
        mapOf("items" to items)
    }

    /** Records a purchase the store completed; the account's plan becomes the product's plan. */
    private fun payGooglePlay(params: Params): Map<String, Any> = synchronized(lock) {
        val account = account(params)
        val productId = params.string("subscriptionid", INVALID_PARAMETER)
        if (PLANS.none { it.first == productId }) throw ApiError(INVALID_PARAMETER, "Unknown product `$productId`.")
        account.purchases[params.string("token", INVALID_PARAMETER)] = productId
        account.plan = PASSWORDS_PLAN_ID
        bump(account.id, "userinfo")
        log("user ${account.id} bought $productId")
        emptyMap()
    }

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
        channels[channel] = (channels[channel] ?: 1L) + 1
        lock.notifyAll()
    }

    /**
     * Long poll: answers at once with the first listed channel whose diff id is past the given
     * one (from=<channel>, <channel>diffid=<id>), else when one changes, else 6000 at the timeout.
     */
    private fun subscribe(params: Params): Map<String, Any> = synchronized(lock) {
        val userId = if (params.stringOrNull("auth") != null) account(params).id else 0L
        val channels = params.string("subscribefor", 1000).split(",").map { it.trim() }.filter { it.isNotEmpty() }
        val known = channels.associateWith { params.long(it + "diffid", 1000) }
        val timeout = (params.values["timeout"] as? Long ?: 60L).coerceIn(0, 600)
        val deadline = System.currentTimeMillis() + timeout * 1000
        while (true) {
            val current = diffIds[userId] ?: emptyMap()
            for (channel in channels) {
                val id = current[channel] ?: 1L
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
        const val ACCESS_DENIED = 2001L
        const val ENTRY_NOT_FOUND = 2002L
        const val MASTER_KEYS_NOT_SET = 2006L
        const val ACCESS_RESTRICTED = 2007L
        const val USER_BLOB_HAS_NEW_VERSION = 2014L
        const val INVITE_REQUEST_EXISTS = 2020L
        const val INVITE_DOES_NOT_EXIST = 2021L
        const val SELF_INVITE = 2022L
        const val CONTACT_ALREADY_EXISTS = 2025L
        const val TWO_FACTOR_CODE_INVALID = 2038L
        const val TWO_FACTOR_ALREADY_ACTIVE = 2039L
        const val TWO_FACTOR_AUTH_REQUIRED = 2040L
        const val TWO_FACTOR_TOKEN_EXPIRED = 2041L
        const val TWO_FACTOR_CODE_ALREADY_USED = 2043L
        const val USER_ADDRESS_ALREADY_VERIFIED = 2011L
        const val EMAIL_ALREADY_TAKEN = 2016L
        const val TOO_MANY_ATTEMPTS = 2019L
        const val TIMEOUT_REACHED = 6000L
        const val INVALID_PARAMETER = 1002L

        /** Google Play plans: product id and billing type (1 monthly, 2 annual). */
        private val PLANS = listOf("passwords_monthly" to 1L, "passwords_annual" to 2L)
        private const val PASSWORDS_PLAN_ID = 130L

        private const val MAX_CODE_ATTEMPTS = 5
        private const val TIMESTAMP_WINDOW_SECONDS = 15 * 60L
        private const val TWO_FACTOR_TOKEN_SECONDS = 10 * 60L
        private const val RECOVERY_CODES = 10
        private const val RECOVERY_ALPHABET = "abcdefghjkmnpqrstuvwxyz23456789"
        private const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        private const val TOKEN_LIFETIME_SECONDS = 365 * 24 * 3600L
        private const val TOKEN_INACTIVE_SECONDS = 30 * 24 * 3600L
        /** The names DeviceVersionInfo sends. */
        private val DEVICE_KEYS = setOf("os", "device", "deviceid", "appversion", "clientid", "appversioncode", "osversion")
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
