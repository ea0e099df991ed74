/*
 * One signed-up account and two EntriesApi instances composed from its token stand for two
 * devices. Each write is signed with buildSignature over the method name, a ServerClock timestamp
 * and the base64url iv, data and hmac of the payload. The timestamp sent is the same one that was
 * signed. The user-blob writes check the server's sha256 precondition on the tags blob across the
 * devices.
 */
package com.jallevo.pass.vault

import android.app.Application
import com.jallevo.pass.EncryptedData
import com.jallevo.pass.EntryPermission
import com.jallevo.pass.ServerClock
import com.jallevo.pass.api.EntriesApi
import com.jallevo.pass.buildSignature
import com.jallevo.pass.StandInAccounts
import com.jallevo.stubs.server.StandInServer
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.random.Random

/** EntriesApi (entry/add, entry/list, userblobs/set) as DefaultEntryManager calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntriesApiTest {

    private val server = StandInServer().start()
    private val accounts = StandInAccounts(server)
    private val crypto = accounts.crypto

    @After
    fun tearDown() = server.close()

    /**
     * Fresh random bytes of fixed sizes each call; only equality after a round trip is checked,
     * never the content.
     */
    private fun encrypted() = EncryptedData(Random.nextBytes(40).toByteString(), Random.nextBytes(32).toByteString(), Random.nextBytes(16).toByteString())

    @Test
    fun addsAnEntryAndGuardsTheTagsBlobBySha() {
        val account = accounts.signUp("bob@example.com")
        val accountKey = account.privateKey
        val publicKey = account.publicKey.data
        val token = account.token
        var timestamp: Long

        val deviceA = accounts.composer(token).compose(EntriesApi::class.java)
        val content = encrypted()
        // Taken just before signing, and the same value is sent with the request.
        timestamp = ServerClock.get().currentTime()
        val signature = crypto.buildSignature(accountKey, "entry/add", timestamp, content.iv.base64Url(), content.data.base64Url(), content.hmac.base64Url())
        val created = deviceA.addEntry(publicKey, signature, timestamp, signature, content).execute()
        // Result code 0 is success.
        assertEquals(0L, created.resultCode())
        assertTrue(EntryPermission.CanModify in created.properties.permissions)

        // Another device lists the entry with the content it was added with.
        val deviceB = accounts.composer(token).compose(EntriesApi::class.java)
        // The entry listed on the second device equals the payload added on the first.
        assertEquals(content, deviceB.listEntries().execute().entries.single().data)

        // The tags blob is written against the sha256 of the blob it was based on; a stale one is refused with 2014.
        val tags = encrypted()
        timestamp = ServerClock.get().currentTime()
        val tagsSignature = crypto.buildSignature(accountKey, "userblobs/set", timestamp, tags.iv.base64Url(), tags.data.base64Url(), tags.hmac.base64Url())
        // The first tags write, with no sha given, is accepted.
        assertEquals(0L, deviceA.setUserBlob(tags, tagsSignature, timestamp, setOf(EntriesApi.UserBlobTypes.Tags)).execute().resultCode())
        // The same write from the second device, still without a sha, is refused.
        assertEquals(2014L, deviceB.setUserBlob(tags, tagsSignature, timestamp, setOf(EntriesApi.UserBlobTypes.Tags)).execute().resultCode())
        // With the hex sha256 of the data field of the stored blob given, the second device's
        // write is accepted.
        assertEquals(0L, deviceB.setUserBlob(tags, tagsSignature, timestamp, setOf(EntriesApi.UserBlobTypes.Tags), tags.data.sha256().hex()).execute().resultCode())
    }
}
