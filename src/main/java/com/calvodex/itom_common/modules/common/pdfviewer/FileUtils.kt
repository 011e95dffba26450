/*
 * Saves, shares, copies and deletes files that live in the app's private files directory, which is
 * used here as a folder for downloaded PDFs. A network response is streamed into a named subfolder
 * there. The stored file can then be copied to the public Downloads folder or handed to another
 * app through a FileProvider chooser. Each path is built through getRCreate, so the subfolder
 * exists before any read, write or delete. The object also formats byte counts for display.
 */
package com.calvodex.itom_common.modules.common.pdfviewer

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.DecimalFormat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

object FileUtils {

    /**
     * Binary units: sizes are divided by powers of 1024, not 1000.
     */
    private const val ONE_KB: Long = 1024
    private const val ONE_MB = ONE_KB * ONE_KB
    private const val ONE_GB = ONE_KB * ONE_KB * ONE_KB

    /**
     * Keeps at most two decimals, so 1.5 shows as "1.5" and 1.0 as "1".
     */
    private val speedFormatter = DecimalFormat("#.##")

    /**
     * Returns filesDir/directory and creates it, with any missing parents, if it is absent. Every
     * other method here gets its base folder through this call.
     */
    fun getRCreate(context: Context, directory: String): File {
        val file = File("${context.filesDir.absolutePath}${File.separator}${directory}")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun sendFileAsAttachment(context: Context, file: File) {
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
        intent.type = "text/plain"
        val providerFileUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.reports.provider",
            file
        )
        intent.putExtra(android.content.Intent.EXTRA_STREAM, providerFileUri)
        // Needed because the context may not be an Activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(
            android.content.Intent.createChooser(
                intent,
                "Send attachment via"
            )
        )
    }

    /**
     * The file is written on the IO dispatcher. updateProgress receives the running total of bytes
     * written, not the size of each chunk.
     */
    suspend fun saveFileToAppSpecificStorage(
        context: Context,
        fileName: String,
        directory: String = "PDFs",
        response: ResponseBody,
        updateProgress: (readAmount: Int) -> Unit
    ) = withContext(Dispatchers.IO) {
        val baseDir = getRCreate(context, directory)
        val file = File(baseDir, fileName)
        // Comparing canonical paths rejects names that escape the folder, so "../x.pdf" makes this
        // throw before anything is opened.
        if (!isInsideDirectory(baseDir, file)) {
            throw IOException("Invalid file name: $fileName")
        }
        val inputStream = response.byteStream()
        val outputStream = FileOutputStream(file)

        try {
            val buffer = ByteArray(8192)
            var bytesRead = inputStream.read(buffer)
            var totalRead = 0
            while (bytesRead >= 0) {
                outputStream.write(buffer, 0, bytesRead)
                totalRead += bytesRead
                updateProgress(totalRead)
                bytesRead = inputStream.read(buffer)
                // Each pass checks for cancellation, so a cancelled download stops after the
                // current 8 KB chunk. The finally block still closes both streams.
                ensureActive()
            }

            outputStream.flush()
        } finally {
            outputStream.close()
            inputStream.close()
        }

        file
    }

    /**
     * Returns true only when the whole copy succeeds.
     */
    suspend fun copyFile2DownloadsDirectory(context: Activity, sourceFile: File): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.name)
            // On API 29 and higher, no storage permission is needed: MediaStore places the new
            // entry in the public Downloads folder.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)

            val uri =
                context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

            return try {
                withContext(Dispatchers.IO) {
                    val outputStream = context.contentResolver.openOutputStream(uri!!)!!
                    val inputStream = FileInputStream(sourceFile)
                    writeStream2OutputStream(inputStream, outputStream)
                    return@withContext true
                }
            } catch (e: Exception) {
                // The inserted MediaStore row is removed so a failed copy leaves no empty entry. A
                // cancellation is then rethrown so the caller's coroutine still stops.
                uri?.let { context.contentResolver.delete(it, null, null) }
                if (e is CancellationException) throw e
                return false
            }
        } else {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The grant result is delivered to the Activity's onRequestPermissionsResult with
                // request code 1. This call returns false right away, so the caller has to invoke
                // it again after the grant.
                ActivityCompat.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
                return false
            }

            val targetFile = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                sourceFile.name
            )
            return try {
                withContext(Dispatchers.IO) {
                    val inputStream = FileInputStream(sourceFile)
                    val outputStream = FileOutputStream(targetFile)
                    writeStream2OutputStream(inputStream, outputStream)
                    return@withContext true
                }
            } catch (e: Exception) {
                return false
            }
        }
    }

    private fun isInsideDirectory(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }

    /**
     * Takes ownership of both streams and closes them when the copy ends, whether it succeeds or
     * fails.
     */
    private fun writeStream2OutputStream(inputStream: FileInputStream, outputStream: OutputStream) {
        val bytes = ByteArray(1024)
        var byteReadLength: Int
        try {
            // The loop ends when read returns -1 at end of stream, or 0.
            while (inputStream.read(bytes).also { byteReadLength = it } > 0) {
                outputStream.write(bytes, 0, byteReadLength)
            }
            outputStream.flush()
        } finally {
            outputStream.close()
            inputStream.close()
        }
    }

    /**
     * Calling getRCreate first recreates the folder if it is missing. deleteRecursive then removes
     * the folder itself as well as its contents. Any exception is ignored.
     */
    fun deleteCache(context: Context, directory: String = "PDFs") {
        try {
            deleteRecursive(getRCreate(context, directory))
        } catch (e: Exception) {
        }
    }

    private fun deleteRecursive(fileOrDirectory: File) {
        // Children are deleted before their parent because File.delete does not remove a non-empty
        // directory. A null from listFiles is treated as no children.
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles() ?: emptyArray()) {
            deleteRecursive(child)
        }
        fileOrDirectory.delete()
    }

    /**
     * Picks the largest unit that fits. For example, 1572864 is 1.5 × 1024², so it becomes "1.5
     * MB", and 500 becomes "500 bytes".
     */
    fun bytesToFormattedSpeed(size: Long): String {
        return when {
            size / ONE_GB > 0 -> {
                speedFormatter.format(size.toFloat() / ONE_GB) + " GB"
            }

            size / ONE_MB > 0 -> {
                speedFormatter.format(size.toFloat() / ONE_MB) + " MB"
            }

            // Kilobytes use whole-number division, so 1536 gives "1 KB" rather than "1.5 KB".
            size / ONE_KB > 0 -> {
                (size / ONE_KB).toString() + " KB"
            }

            else -> {
                "$size bytes"
            }
        }
    }

    // Relative paths are resolved against the app directory; returns the file only if it exists and is a regular file.
    fun getOpenableFileOrNull(
        context: Context,
        filePath: String,
        directory: String = "PDFs"
    ): File? {
        val trimmedPath = filePath.trim()
        // A blank or whitespace-only path gives null.
        if (trimmedPath.isEmpty()) return null

        val openableFile = File(trimmedPath)
        val candidateFile = if (openableFile.isAbsolute) {
            // An absolute path is used as given and is not limited to the app folder.
            openableFile
        } else {
            File(getRCreate(context, directory), trimmedPath)
        }

        return if (candidateFile.exists() && candidateFile.isFile) candidateFile else null
    }
}
