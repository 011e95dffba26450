/*
 * Provides one cached Room database named apptics-core.db. When local data encryption is on, an
 * existing plain file is converted to an SQLCipher-encrypted file before Room opens it.
 * getInstance runs on the IO dispatcher and holds a mutex while it checks the cache. The first
 * call converts the file if needed, builds Room with migrations up to version 10 and, with
 * encryption on, adds an SQLCipher open helper factory. The result is stored in the companion for
 * later calls.
 */
package com.zoho.apptics.core

import android.content.Context
import androidx.room.Room
import com.zoho.apptics.DebugLogger
import com.zoho.apptics.core.di.AppticsCoreGraph
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteDatabase
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

internal class AppticsDBWrapperImpl(private val dbKey: DBKey, private val context: Context): AppticsDBWrapper {

    /**
     * Without this lock, two coroutines could both find no cached instance, then convert the same
     * file twice or build two databases.
     */
    private val encryptionMutex = Mutex()

    // Converts an existing plain database into an encrypted copy via sqlcipher_export.
    private suspend fun encryptDbIfNecessary() {
        withContext(Dispatchers.IO) {
            if(!AppticsModule.localDataEncryption) return@withContext
            // The native SQLCipher library must be loaded before any SQLiteDatabase call.
            System.loadLibrary("sqlcipher")
            var tempFile: File? = null
            try{
                val oldDbFile = context.getDatabasePath("apptics-core.db")
                // On a fresh install there is nothing to convert, and Room later creates the file
                // with the key.
                if (!oldDbFile.exists()) return@withContext

                // If the file cannot be opened without a key, the error is logged and the file is
                // left as it is.
                val oldDb = try {
                    SQLiteDatabase.openDatabase(oldDbFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
                }catch (e: Exception){
                    DebugLogger.error("AppticsDBWrapper",e)
                    return@withContext
                }

                try {
                    delay(800)

                    tempFile = File.createTempFile("temp", ".db", context.cacheDir)
                    val key = dbKey.key
                    // ATTACH with a KEY creates an encrypted database at the temp path.
                    // sqlcipher_export then copies the schema and rows into it.
                    oldDb.rawExecSQL(
                        "ATTACH DATABASE '${tempFile.path}' AS encrypted KEY '${key}';"
                    )
                    oldDb.rawExecSQL("SELECT sqlcipher_export('encrypted');")

                    oldDb.rawExecSQL("DETACH DATABASE encrypted;")

                    // Room picks migrations by user_version, so the encrypted copy is given the
                    // old file's version.
                    val ver = SQLiteDatabase.openDatabase(tempFile.path,key,null,SQLiteDatabase.OPEN_READWRITE,null)
                    ver.version = oldDb.version
                    ver.close()
                    oldDb.close()
                } finally {
                    // Closes the plain database if a step above threw before it was closed.
                    if (oldDb.isOpen) oldDb.close()
                }
                // The encrypted copy replaces the original under the same name.
                oldDbFile.delete()
                tempFile.renameTo(oldDbFile)

            }catch (e: Exception){
                DebugLogger.error("AppticsDBWrapper",e)
                tempFile?.delete()
                try {
                    context.getDatabasePath("apptics-core.db")?.delete()
                }catch (e: Exception){
                    DebugLogger.error("AppticsDBWrapper",e)
                }
            }
        }
    }

    override suspend fun getInstance(): AppticsDB = withContext(Dispatchers.IO){
        encryptionMutex.withLock {
            if (INSTANCE == null) {
                encryptDbIfNecessary()
                val builder = Room.databaseBuilder(
                    AppticsCoreGraph.appContext,
                    AppticsDB::class.java,
                    "apptics-core.db"
                )
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .addMigrations(MIGRATION_3_4)
                    .addMigrations(MIGRATION_4_5)
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                if (AppticsModule.localDataEncryption) {
                    // These key bytes must match the key the conversion encrypted with, or Room
                    // cannot read the file.
                    builder.openHelperFactory(SupportOpenHelperFactory(AppticsCoreGraph.dbKey.key.toByteArray()))
                }
                INSTANCE = builder.build()
            }
            INSTANCE!!
        }
    }

    companion object {

        /**
         * Shared by every wrapper object in the process. Set only inside getInstance.
         */
        internal var INSTANCE: AppticsDB? = null
    }

}
