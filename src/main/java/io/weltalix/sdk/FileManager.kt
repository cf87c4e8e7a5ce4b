/*
 * Lays out recording files under basePath/recordings/<sessionId>/ and turns a raw recording into a
 * compressed file with a short header. The path getters create the session directory as a side
 * effect, so getting a path also prepares its folder. generateAsnpFile then reads the raw file and
 * writes the header followed by the deflated body.
 */
package io.weltalix.sdk

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream

class FileManager(basePath: File) {
    private var recordingsDirectory: File

    init {
        recordingsDirectory = File(basePath, "recordings")
        // mkdir creates only the last level, so basePath must already exist; an existing directory
        // is left as it is.
        recordingsDirectory.mkdir()
    }

    fun getRecordingBinFile(sessionId: String, recordingId: String): File {
        return File(getSessionDirectory(sessionId), "$recordingId.bin")
    }

    fun getRecordingAsnpFile(sessionId: String, recordingId: String): File {
        return File(getSessionDirectory(sessionId), "$recordingId.asnp")
    }

    fun generateAsnpFile(inputFile: File, outputFile: File) {
        FileInputStream(inputFile).use { input ->
            val outputStream = FileOutputStream(outputFile)
            val writer = OutputStreamWriter(outputStream)

            writer.write("ASNP")
            // Each write(Int) emits one character with that code, so the header is "ASNP" plus
            // four characters encoded in the default charset.
            writer.write(1)
            writer.write(0)
            writer.write(8)
            writer.write(0)
            writer.flush()

            // nowrap set to true writes raw deflate data with no zlib header or checksum.
            val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
            DeflaterOutputStream(outputStream, deflater).use { output ->
                input.copyTo(output)
            }
            // Closing the stream does not end a Deflater it was given, so its native memory is
            // freed here.
            deflater.end()
        }
    }

    private fun getSessionDirectory(sessionId: String): File {
        val sessionDirectory = File(recordingsDirectory, sessionId)
        sessionDirectory.mkdir()
        return sessionDirectory
    }
}
