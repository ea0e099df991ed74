/*
 * Keeps contacts and invitations in a SQLDelight database behind the ContactsStore interface.
 * Writes run generated insert, update and remove queries and return the single Boolean row each
 * one yields. Reads turn rows into Contact, Contact.Keys and Invite through the mapper lambdas in
 * the companion object. Two lazily built flows emit Unit whenever their query is invalidated, so
 * observers must re-read the data. scan turns its optional filters into a contact query and an
 * invitation query, then joins their results into one flow.
 */
package com.jallevo.pass.shares

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.db.QueryResult
import com.jallevo.pass.Contact
import com.jallevo.pass.ContactMetadata
import com.jallevo.pass.Direction
import com.jallevo.pass.Invite
import com.jallevo.pass.PublicKey
import com.jallevo.pass.toElementsFlow
import com.jallevo.pass.toFTS5SearchTerm
import com.jallevo.pass.database.contacts.UserDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import okio.ByteString.Companion.toByteString
import kotlin.time.Instant

/**
 * The database is the only state; each method runs its own queries, and execute groups several
 * calls into one transaction.
 */
internal class DatabaseContactsStore(
    private val database: UserDatabase,
) : ContactsStore {

    /**
     * Built once on first use and then shared by every caller; mapping to Unit drops the query
     * rows, so collectors learn only that invitations changed.
     */
    private val monitorInvitations: Flow<Unit> by lazy {
        database.contactInvitationQueries.monitorInvites().asFlow().map { Unit }
    }

    private val monitorContacts: Flow<Unit> by lazy {
        database.contactQueries.monitorContacts().asFlow().map { Unit }
    }

    /**
     * Runs the insert inside a transaction and returns the Boolean row it produces; executeAsOne
     * throws if the query yields no row or several rows. The public key is stored as raw bytes,
     * and a null signature stays null.
     */
    override fun addContact(contact: Contact): Boolean {
        return database.transactionWithResult {
            with(contact) {
                database.contactQueries.insertContact(
                    contactId = userId,
                    email = email,
                    publicKey = keys.publicKey.data.toByteArray(),
                    publicKeySignature = keys.publicKeySignature?.toByteArray(),
                    modified = dateModified,
                    created = dateCreated,
                    canDelete = canDelete,
                    isFamily = isFamily
                ).executeAsOne()
            }
        }
    }

    /**
     * The direction is stored in the type column; there is no transaction here, so wrap the call
     * in execute to commit it together with other writes.
     */
    override fun addInvitation(invitation: Invite): Boolean {
        return with(invitation) {
            database.contactInvitationQueries
                .insertInvite(
                    invitationId = inviteId,
                    email = email,
                    type = direction,
                    modified = dateModified,
                    created = dateCreated,
                )
                .executeAsOne()
        }
    }

    /**
     * Runs action with this store as receiver inside one transaction, so every store call made
     * from it commits together or rolls back together on an exception; returns whatever action
     * returns.
     */
    override fun <R> execute(action: ContactsStore.() -> R): R =
        database.transactionWithResult {
            action()
        }

    override fun getContact(contactId: Long): Contact? {
        // Returns null when no row matches the id; executeAsOneOrNull throws if several rows
        // match.
        return database.contactQueries.getContact(contactId, mapper = contactMapper)
            .executeAsOneOrNull()
    }

    override fun getContactKeys(contactId: Long): Contact.Keys? {
        return database.contactQueries.getContactKeys(contactId, mapper = contactKeyMapper)
            .executeAsOneOrNull()
    }

    override fun getInvitation(invitationId: Long): Invite? {
        return database.contactInvitationQueries.getInvite(invitationId, mapper = inviteMapper)
            .executeAsOneOrNull()
    }

    /**
     * A null contactIds sets the id flag to 0, so ids are not filtered, while the email filter is
     * always off and no limit is passed; for example contactIds = listOf(3, 7) sets the flag to 1
     * and yields a map keyed by 3 and 7.
     */
    override fun loadContacts(contactIds: Collection<Long>?): Map<Long, Contact> {
        val filterByContactIds = if (contactIds != null) 1L else 0L
        return database.contactQueries.loadContacts(
            filterByContactIds,
            contactIds ?: emptyList(),
            0L,
            emptyList<String>(),
            NoLimit,
            mapper = contactMapper,
        ).let { query ->
            // Keyed by the user id in the first column.
            query.execute { cursor ->
                val contacts = mutableMapOf<Long, Contact>()
                // The cursor is walked by hand so each row can be stored under its id; if an id
                // appeared twice, the later row would replace the earlier one.
                while (cursor.next().value) {
                    // Column 0 is the userId, matching contactMapper's first parameter; !! throws
                    // if the value is null.
                    val userId = cursor.getLong(0)!!
                    contacts[userId] = query.mapper(cursor)
                }
                // The cursor callback must return a QueryResult, and .value unwraps the finished
                // map.
                QueryResult.Value(contacts)
            }.value
        }
    }

    override fun monitorContacts(): Flow<Unit> {
        return monitorContacts
    }

    override fun monitorInvitations(): Flow<Unit> {
        return monitorInvitations
    }

    /**
     * Returns the Boolean row produced by the delete query; executeAsOne throws unless exactly one
     * row comes back.
     */
    override fun removeContact(contactId: Long): Boolean {
        return database.contactQueries.removeContact(contactId).executeAsOne()
    }

    override fun removeInvitation(invitationId: Long): Boolean {
        return database.contactInvitationQueries.removeInvite(invitationId).executeAsOne()
    }

    override fun scan(
        type: ContactMetadata.Type?,
        keywords: Set<String>?,
        userIds: Collection<Long>?,
        emails: Collection<String>?,
        inviteIds: Collection<Long>?,
        direction: Direction?,
        limit: Long?,
    ): Flow<ContactMetadata> {
        // A null type covers both kinds. An empty collection counts the same as null, so its flag
        // is 0. When there are keywords, full-text search is used and the email filter is dropped.
        // Example: type = Invite gives an empty contact flow.
        val contacts: Flow<ContactMetadata> = if (type == null || type == ContactMetadata.Type.Contact) {
            (if (!keywords.isNullOrEmpty()) {
                // The keywords are converted to a full-text search term; only the id filter and
                // the limit are applied alongside it.
                database.contactQueries.searchContacts(
                    searchTerm = keywords.toFTS5SearchTerm(),
                    filterById = (!userIds.isNullOrEmpty()).longValue,
                    contactIds = userIds?.takeIf { it.isNotEmpty() } ?: emptyList(),
                    limit = limit ?: NoLimit,
                    mapper = contactMapper
                )
            } else {
                database.contactQueries.loadContacts(
                    filterById = (!userIds.isNullOrEmpty()).longValue,
                    contactIds = userIds?.takeIf { it.isNotEmpty() } ?: emptyList(),
                    filterByEmail = (!emails.isNullOrEmpty()).longValue,
                    emails = emails?.takeIf { it.isNotEmpty() } ?: emptyList(),
                    limit = limit ?: NoLimit,
                    mapper = contactMapper
                )
            }).toElementsFlow()
        } else emptyFlow()
        // When direction is null its flag is 0, and Incoming is passed only because the argument
        // cannot be null. The limit goes to each query on its own, so limit = 10 can yield up to
        // 10 contacts followed by up to 10 invitations.
        val invitations: Flow<ContactMetadata> = if (type == null || type == ContactMetadata.Type.Invite) {
            (if (!keywords.isNullOrEmpty()) {
                database.contactInvitationQueries.searchInvites(
                    searchTerm = keywords.toFTS5SearchTerm(),
                    filterByDirection = (direction != null).longValue,
                    direction = direction ?: Direction.Incoming,
                    filterById = (!inviteIds.isNullOrEmpty()).longValue,
                    invitationIds = inviteIds?.takeIf { it.isNotEmpty() } ?: emptyList(),
                    limit = limit ?: NoLimit,
                    mapper = inviteMapper
                )
            } else {
                database.contactInvitationQueries.loadInvites(
                    filterByDirection = (direction != null).longValue,
                    direction = direction ?: Direction.Incoming,
                    filterById = (!inviteIds.isNullOrEmpty()).longValue,
                    invitationIds = inviteIds?.takeIf { it.isNotEmpty() } ?: emptyList(),
                    filterByEmail = (!emails.isNullOrEmpty()).longValue,
                    emails = emails?.takeIf { it.isNotEmpty() } ?: emptyList(),
                    limit = limit ?: NoLimit,
                    mapper = inviteMapper
                )
            }).toElementsFlow()
        } else emptyFlow()
        // Invitations follow once the contacts flow has completed.
        return contacts.onCompletion { emitAll(invitations) }
    }

    override fun updateContact(contact: Contact): Boolean {
        return database.transactionWithResult {
            with(contact) {
                // The existence check and the update share one transaction, so the contact cannot
                // disappear between them; a missing contact returns false and nothing is written.
                if (database.contactQueries.hasContact(userId).executeAsOne()) {
                    database.contactQueries.updateContact(
                        email = email,
                        publicKey = keys.publicKey.data.toByteArray(),
                        publicKeySignature = keys.publicKeySignature?.toByteArray(),
                        modified = dateModified,
                        created = dateCreated,
                        canDelete = canDelete,
                        isFamily = isFamily,
                        contactId = userId
                    ).executeAsOne()
                } else {
                    false
                }
            }
        }
    }

    companion object {

        /**
         * Passed as the limit whenever the caller gives none.
         */
        private const val NoLimit = -1L

        /**
         * Shared with contactMapper so that getContactKeys and full contact reads build keys the
         * same way; a null signature stays null.
         */
        private val contactKeyMapper = { publicKey: ByteArray, publicKeySignature: ByteArray? ->
            Contact.Keys(PublicKey(publicKey), publicKeySignature?.toByteString())
        }

        /**
         * SQLDelight passes columns to the mapper by position, so the parameter order must match
         * the column order of every query that uses it.
         */
        private val contactMapper =
            { userId: Long, email: String, publicKey: ByteArray, publicKeySignature: ByteArray?, dateModified: Instant, dateCreated: Instant, canDelete: Boolean, isFamily: Boolean ->
                Contact(
                    contactId = userId,
                    email = email,
                    keys = contactKeyMapper(publicKey, publicKeySignature),
                    dateModified = dateModified,
                    dateCreated = dateCreated,
                    canDelete = canDelete,
                    isFamily = isFamily
                )
            }

        /**
         * The stored type column becomes the invitation's direction.
         */
        private val inviteMapper = { inviteId: Long,
                                     email: String,
                                     type: Direction,
                                     dateModified: Instant,
                                     dateCreated: Instant
            ->
            Invite(
                inviteId = inviteId,
                email = email,
                direction = type,
                dateModified = dateModified,
                dateCreated = dateCreated,
            )
        }

        // Flag value for query parameters: 1 when true, 0 when false.
        val Boolean.longValue: Long
            get() = if (this) 1L else 0L

        // A missing direction allows every direction.
        internal fun Direction?.toAllowedTypes(): Set<Direction> = when (this) {
            null -> Direction.All
            else -> setOf(this)
        }
    }
}
