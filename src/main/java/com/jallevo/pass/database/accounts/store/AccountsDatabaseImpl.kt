/*
 * Builds the accounts database on one SQL driver, handing that driver to its transaction base and
 * to each query object. Its Schema either creates the version 4 tables and triggers in one pass or
 * upgrades an older database step by step. Migration steps are keyed by the version they leave, so
 * the step for version k runs when the range starts at or below k and ends above it. The public
 * migrate entry point splits that range at each AfterVersion callback, so each callback sees the
 * schema exactly one version past its own.
 */
package com.jallevo.pass.database.accounts.store

import com.jallevo.pass.database.execute
import com.jallevo.pass.accounts.AccountsQueries
import com.jallevo.pass.accounts.CommonQueries
import com.jallevo.pass.accounts.DiffEventIdsQueries
import com.jallevo.pass.accounts.ExternalAuthDataQueries
import com.jallevo.pass.accounts.PCloudAccountQueries
import com.jallevo.pass.accounts.PassAccountQueries
import com.jallevo.pass.accounts.RestrictedAccessDataQueries
import com.jallevo.pass.database.accounts.AccountsDatabase
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

internal class AccountsDatabaseImpl(
    driver: SqlDriver
) : TransacterImpl(driver), AccountsDatabase {
    /**
     * Every query object is built from the same driver passed to TransacterImpl, so they all work
     * through the connection source this instance runs transactions on.
     */
    override val accountsQueries: AccountsQueries = AccountsQueries(driver)

    override val commonQueries: CommonQueries = CommonQueries(driver)

    override val diffEventIdsQueries: DiffEventIdsQueries = DiffEventIdsQueries(driver)

    override val externalAuthDataQueries: ExternalAuthDataQueries = ExternalAuthDataQueries(driver)

    override val pCloudAccountQueries: PCloudAccountQueries = PCloudAccountQueries(driver)

    override val passAccountQueries: PassAccountQueries = PassAccountQueries(driver)

    override val restrictedAccessDataQueries: RestrictedAccessDataQueries =
            RestrictedAccessDataQueries(driver)

    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        // Must equal one past the highest step in migrateInternal, since the step from 3 is what
        // reaches 4. Raising it needs a new step there and matching DDL in create.
        override val version: Long
            get() = 4

        // Builds the current schema directly without running migrateInternal, so this DDL must
        // stay in step with what applying all migrations produces. The triggers come after the
        // tables they are attached to.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // One row per (accountId, locationId). The check ties the three key blobs together:
            // privateKey, publicKey and privateKeySignature are either all NULL or all set, so
            // storing keys means writing all three in one statement.
            driver.execute(
                    null,
                    """
                |CREATE TABLE  AccountDataEntry(
                |    accountId INTEGER NOT NULL,
                |    locationId INTEGER NOT NULL,
                |    email TEXT NOT NULL,
                |    isDefaultAccount INTEGER DEFAULT FALSE,
                |    passwordsToken TEXT DEFAULT NULL,
                |    privateKey BLOB DEFAULT NULL,
                |    publicKey BLOB DEFAULT NULL,
                |    privateKeySignature BLOB DEFAULT NULL,
                |    entriesDatabaseKey BLOB DEFAULT NULL,
                |
                |    PRIMARY KEY(accountId, locationId),
                |    CONSTRAINT keysAreBothNullOrNotNull CHECK (((privateKey IS NULL) = (publicKey IS NULL)) AND (privateKey IS NULL ) == (privateKeySignature IS NULL))
                |)
                """.trimMargin(),
                    null,
            )
            // Holds event ids per account and channel, and the unique triple allows one row per
            // channel. When foreign keys are enforced, the deferred check lets a row be written
            // before its account row within a transaction, as long as the account exists at
            // commit. Deleting the account removes these rows.
            driver.execute(
                    null,
                    """
                |CREATE TABLE DiffEventIds(
                |    id INTEGER PRIMARY KEY,
                |    accountId INTEGER NOT NULL,
                |    locationId INTEGER NOT NULL,
                |    channel TEXT NOT NULL DEFAULT "",
                |    localEventId INTEGER NOT NULL DEFAULT 0,
                |    remoteEventId INTEGER NOT NULL DEFAULT -1,
                |
                |    UNIQUE (accountId, locationId, channel),
                |	FOREIGN KEY(accountId, locationId) REFERENCES AccountDataEntry(accountId,locationId) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
                |)
                """.trimMargin(),
                    null,
            )
            // At most one row per account, location and type. Its integer id is the parent key for
            // ExternalAuthProperties, and the insert trigger below requires the account's key pair
            // to be stored first.
            driver.execute(
                    null,
                    """
                |CREATE TABLE ExternalAuthData(
                |    id INTEGER PRIMARY KEY,
                |    accountId INTEGER NOT NULL,
                |    locationId INTEGER NOT NULL,
                |    type TEXT NOT NULL,
                |    unlockKey BLOB NOT NULL,
                |
                |    UNIQUE (accountId, locationId, type),
                |	FOREIGN KEY(accountId, locationId) REFERENCES AccountDataEntry(accountId,locationId) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
                |)
                """.trimMargin(),
                    null,
            )
            // Key/value blobs for one auth data row, unique per (type, key, authDataId). This
            // foreign key is not deferred, so with enforcement on, the parent ExternalAuthData row
            // must exist when a property is written. Deleting that parent removes its properties.
            driver.execute(
                    null,
                    """
                |CREATE TABLE ExternalAuthProperties(
                |    type INTEGER NOT NULL,
                |    key TEXT NOT NULL,
                |    authDataId INTEGER NOT NULL REFERENCES ExternalAuthData(id) ON DELETE CASCADE,
                |    data BLOB NOT NULL,
                |    PRIMARY KEY(type, key, authDataId)
                |)
                """.trimMargin(),
                    null,
            )
            // The primary key is the pCloud pair, while the UNIQUE local pair keeps at most one
            // pCloud row per local account, making the link one-to-one.
            driver.execute(
                    null,
                    """
                |CREATE TABLE PCloudAccountDataEntry (
                |    accountId INTEGER NOT NULL,
                |    locationId INTEGER NOT NULL,
                |    pCloudAccountId INTEGER NOT NULL,
                |    pCloudLocationId INTEGER NOT NULL,
                |    apiToken TEXT DEFAULT NULL,
                |
                |    PRIMARY KEY(pCloudAccountId, pCloudLocationId),
                |    UNIQUE (accountId, locationId),
                |	FOREIGN KEY(accountId, locationId) REFERENCES AccountDataEntry(accountId,locationId) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
                |)
                """.trimMargin(),
                    null,
            )
            // language has no default, so every insert must supply it. isTwoFactorEnabled is last
            // here, just as the step from version 3 appends it, so created and migrated tables end
            // up alike.
            driver.execute(
                    null,
                    """
                |CREATE TABLE PCloudPassAccountDataEntry(
                |    accountId INTEGER NOT NULL,
                |    locationId INTEGER NOT NULL,
                |    name TEXT NOT NULL DEFAULT "",
                |    isVerified INTEGER NOT NULL DEFAULT 0,
                |    hasSetupKeys INTEGER NOT NULL DEFAULT 0,
                |    premiumExpires INTEGER DEFAULT NULL,
                |    isPremiumLifetime INTEGER NOT NULL DEFAULT 0,
                |    isTrailActive INTEGER NOT NULL DEFAULT 0,
                |    isTrailAvailable INTEGER NOT NULL DEFAULT 0,
                |    planId INTEGER NOT NULL DEFAULT 0,
                |    language TEXT NOT NULL,
                |    isTwoFactorEnabled INTEGER NOT NULL DEFAULT 0,
                |
                |    PRIMARY KEY (accountId, locationId),
                |	FOREIGN KEY(accountId, locationId) REFERENCES AccountDataEntry(accountId, locationId) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
                |)
                """.trimMargin(),
                    null,
            )
            // References PCloudPassAccountDataEntry rather than AccountDataEntry, so deleting an
            // account reaches this table through two cascades. This is the same DDL as the step
            // from version 1.
            driver.execute(
                    null,
                    """
                |CREATE TABLE PassAccountFamilyInfo(
                |    accountId INTEGER NOT NULL,
                |    locationId INTEGER NOT NULL,
                |    isOwner INTEGER NOT NULL,
                |    ownerEmail TEXT NOT NULL,
                |    PRIMARY KEY (accountId, locationId),
                |    FOREIGN KEY(accountId, locationId) REFERENCES PCloudPassAccountDataEntry(accountId, locationId) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
                |)
                """.trimMargin(),
                    null,
            )
            // At most one row per account; every column besides the key is nullable and defaults
            // to NULL.
            driver.execute(
                    null,
                    """
                |CREATE TABLE RestrictedAccessDataEntry(
                |    accountId INTEGER NOT NULL,
                |    locationId INTEGER NOT NULL,
                |    tempToken TEXT DEFAULT NULL,
                |    canSwitchDevice INTEGER DEFAULT NULL,
                |    currentActiveDevice TEXT DEFAULT NULL,
                |    currentActiveOS INTEGER DEFAULT NULL,
                |
                |    PRIMARY KEY (accountId, locationId),
                |	FOREIGN KEY(accountId, locationId) REFERENCES AccountDataEntry(accountId,locationId) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
                |)
                """.trimMargin(),
                    null,
            )
            // RAISE(FAIL) aborts the insert with that message unless the matching AccountDataEntry
            // row has both publicKey and privateKey set; a missing account row also fails. By the
            // CHECK above, a stored key pair also implies a stored signature.
            driver.execute(
                    null,
                    """
                |CREATE TRIGGER AddExternalAuthDataOnlyWithPublicKey BEFORE INSERT
                |ON ExternalAuthData
                |BEGIN
                |    SELECT RAISE(FAIL, 'Adding external auth data without stored public/private master keys.')
                |    WHERE NOT EXISTS(
                |    SELECT publicKey FROM AccountDataEntry
                |                               WHERE AccountDataEntry.accountId = new.accountId AND
                |                               AccountDataEntry.locationId = new.locationId AND
                |                               AccountDataEntry.publicKey IS NOT NULL AND
                |                               AccountDataEntry.privateKey IS NOT NULL
                |    );
                |END
                """.trimMargin(),
                    null,
            )
            // Fires only when an existing non-NULL publicKey is replaced by a different value.
            // Setting the key for the first time does not fire, and neither does setting it to
            // NULL, because a comparison with NULL yields NULL. The delete clears every external
            // auth row for that account and, by cascade, their properties.
            driver.execute(
                    null,
                    """
                |CREATE TRIGGER DropExternalAuthOnPublicKeyChange AFTER UPDATE
                |OF publicKey ON AccountDataEntry
                |WHEN old.publicKey IS NOT NULL AND (old.publicKey != new.publicKey)
                |BEGIN
                |    DELETE FROM ExternalAuthData WHERE
                |    ExternalAuthData.accountId = new.accountId AND
                |    ExternalAuthData.locationId = new.locationId;
                |END
                """.trimMargin(),
                    null,
            )

            return QueryResult.Unit
        }

        // Runs each step whose version k satisfies oldVersion <= k < newVersion, in ascending
        // order. Example: 2 to 4 runs the steps for 2 and 3, 1 to 2 runs only the step for 1, and
        // equal versions run nothing.
        private fun migrateInternal(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
        ): QueryResult.Value<Unit> {
            // Step from version 1: adds the family info table and resets localEventId to 0 on
            // every DiffEventIds row.
            if (oldVersion <= 1 && newVersion > 1) {
                driver.execute(
                        null,
                        """
                    |CREATE TABLE PassAccountFamilyInfo(
                    |    accountId INTEGER NOT NULL,
                    |    locationId INTEGER NOT NULL,
                    |    isOwner INTEGER NOT NULL,
                    |    ownerEmail TEXT NOT NULL,
                    |    PRIMARY KEY (accountId, locationId),
                    |    FOREIGN KEY(accountId, locationId) REFERENCES PCloudPassAccountDataEntry(accountId,locationId) ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED
                    |)
                    """.trimMargin(),
                        null,
                )
                driver.execute(
                        null,
                        """
                    |UPDATE DiffEventIds
                    |    SET localEventId = 0
                    """.trimMargin(),
                        null,
                )
            }
            // Step from version 2: rebuilds ExternalAuthProperties under a temporary name and
            // moves the key blobs out of ExternalAuthData into it. The copies must run before the
            // columns are dropped, since they read privateKey and privateKeySignature.
            if (oldVersion <= 2 && newVersion > 2) {
                driver.execute(
                        null,
                        """
                    |CREATE TABLE ExternalAuthProperties_new(
                    |    type INTEGER NOT NULL,
                    |    key TEXT NOT NULL,
                    |    authDataId INTEGER NOT NULL REFERENCES ExternalAuthData(id) ON DELETE CASCADE,
                    |    data BLOB NOT NULL,
                    |    PRIMARY KEY(type, key, authDataId)
                    |)
                    """.trimMargin(),
                        null,
                )
                // An INSERT without a column list fills by position (type, key, authDataId, data),
                // so every existing property is copied tagged as type 2.
                driver.execute(
                        null,
                        """
                    |INSERT INTO ExternalAuthProperties_new SELECT 2, ExternalAuthProperties.key, ExternalAuthProperties.authDataId, ExternalAuthProperties.data FROM ExternalAuthProperties
                    """.trimMargin(),
                        null,
                )
                // Each auth data row yields one type 1 property. Example: row id 7 gives (1,
                // 'ppass_encrypted_private_key', 7, its privateKey).
                driver.execute(
                        null,
                        """
                    |INSERT INTO ExternalAuthProperties_new SELECT 1, 'ppass_encrypted_private_key', id, privateKey FROM ExternalAuthData
                    """.trimMargin(),
                        null,
                )
                // Does the same for the signature under its own key, so each auth row ends with
                // two type 1 properties whose differing keys keep the primary key unique.
                driver.execute(
                        null,
                        """
                    |INSERT INTO ExternalAuthProperties_new SELECT 1, 'ppass_encrypted_private_key_signature', id, privateKeySignature FROM ExternalAuthData
                    """.trimMargin(),
                        null,
                )
                // The old table is dropped only after its rows were copied, and the rename then
                // gives the new table the original name.
                driver.execute(
                        null,
                        """
                    |DROP TABLE ExternalAuthProperties
                    """.trimMargin(),
                        null,
                )
                driver.execute(
                        null,
                        """
                    |ALTER TABLE ExternalAuthProperties_new RENAME TO ExternalAuthProperties
                    """.trimMargin(),
                        null,
                )
                // These two drops remove the columns just copied, leaving ExternalAuthData
                // matching the create DDL.
                driver.execute(
                        null,
                        """
                    |ALTER TABLE ExternalAuthData DROP COLUMN privateKey
                    """.trimMargin(),
                        null,
                )
                driver.execute(
                        null,
                        """
                    |ALTER TABLE ExternalAuthData DROP COLUMN privateKeySignature
                    """.trimMargin(),
                        null,
                )
            }
            // Step from version 3: SQLite accepts an added NOT NULL column only with a non-NULL
            // default, and existing rows get 0.
            if (oldVersion <= 3 && newVersion > 3) {
                driver.execute(
                        null,
                        """
                    |ALTER TABLE PCloudPassAccountDataEntry ADD COLUMN isTwoFactorEnabled INTEGER NOT NULL DEFAULT 0
                    """.trimMargin(),
                        null,
                )
            }
            return QueryResult.Unit
        }

        // Sorted pending callbacks split the upgrade into segments, each ending just past one
        // callback's version.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            // Each callback runs after its own version
            val pendingCallbacks = callbacks.filter { oldVersion <= it.afterVersion && it.afterVersion < newVersion }
                    .sortedBy { it.afterVersion }
            // The filter keeps callbacks whose version lies in the migrated range. With none
            // pending, only upgrades run, and equal or lower versions leave the
            // database untouched.
            if (pendingCallbacks.isEmpty()) {
                if (oldVersion < newVersion) {
                    migrateInternal(driver, oldVersion, newVersion)
                }
                return QueryResult.Unit
            }
            // Example: from 1 to 4 with one callback at 2. migrateInternal(1, 3) runs steps 1 and
            // 2, the callback runs, lastVersion becomes 3, and the final call runs step 3.
            var lastVersion = oldVersion
            pendingCallbacks.forEach { callback ->
                migrateInternal(driver, lastVersion, callback.afterVersion + 1)
                // The block sees the schema at exactly afterVersion + 1, before any later step has
                // run.
                callback.block(driver)
                // Two callbacks at the same version both run in the order given. For the second
                // one, lastVersion already equals afterVersion + 1, so migrateInternal runs no
                // step between them.
                lastVersion = callback.afterVersion + 1
            }
            // Runs any steps left above the last callback's version.
            if (lastVersion < newVersion) {
                migrateInternal(driver, lastVersion, newVersion)
            }
            return QueryResult.Unit
        }
    }
}
