// Stand-in for the SQLCipher-capable fork of requery's sqlite-android (io.requery.android.database.sqlite),
// which no registry serves. It holds only the members the program calls and hands every database on to
// androidx.sqlite's framework helper, i.e. the platform's plain SQLite: THE DATABASE FILE IS NOT ENCRYPTED
// HERE, and the password given in EncryptionOptions is not used.
package io.requery.android.database.sqlite

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

enum class CipherType { SQLCIPHER }

class EncryptionOptions(
    val cipherType: CipherType,
    val enableLegacyCompat: Boolean,
    val passwordProvider: () -> ByteArray,
)

class RequerySQLiteOpenHelperFactory(
    private val encryptionOptions: List<EncryptionOptions> = emptyList(),
) : SupportSQLiteOpenHelper.Factory {
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(configuration)
}
