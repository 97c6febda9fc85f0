/*
 * Clears the app download directory, the same folder DownloadTracksUseCase writes into, by passing
 * it as a File to the Downloader's removeFiles.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.domain.util.Downloader
import ai.moises.survey.util.appDownloadDirectory
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

class RemoveDownloadedTracksUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloader: Downloader
) {

    suspend operator fun invoke() {
        downloader.removeFiles(folder = File(context.appDownloadDirectory))
    }

}
