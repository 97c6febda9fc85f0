package ai.moises.survey.domain.util

import java.io.File
import java.nio.file.Path

interface Downloader {

    suspend fun downloadFile(url: String, fileDestinationPath: Path)

    /**
     * Deletes what the downloads left in [folder]; the folder itself stays.
     */
    fun removeFiles(folder: File) {
        folder.listFiles()?.forEach { it.deleteRecursively() }
    }
}
