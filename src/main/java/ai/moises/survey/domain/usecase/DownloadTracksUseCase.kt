/*
 * Downloads every track of a task in parallel into the app download directory, inside safeApiCall,
 * which yields the NetworkResult. If the task has stems, their URLs are used. Otherwise its URL
 * list plus its reference URL are used. Each file is named from its id and URL extension and
 * checked to stay inside the directory. It is then handed to the Downloader in its own async
 * block, and all downloads are awaited together.
 */
package ai.moises.survey.domain.usecase

import ai.moises.survey.data.remote.model.task.UrlObject
import ai.moises.survey.data.remote.util.network.NetworkResult
import ai.moises.survey.data.remote.util.network.safeApiCall
import ai.moises.survey.domain.model.Task
import ai.moises.survey.domain.util.Downloader
import ai.moises.survey.util.appDownloadDirectory
import android.content.Context
import android.webkit.MimeTypeMap
import dagger.hilt.android.qualifiers.ApplicationContext
import java.nio.file.Path
import java.nio.file.Paths
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class DownloadTracksUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloader: Downloader
){

    suspend operator fun invoke(task: Task): NetworkResult<Unit> = safeApiCall {

        // Checking all stems first.
        val urlList = if (!task.taskQueryInfo.stemList.isNullOrEmpty()) {
            // A non-empty stem list replaces both the URL list and the reference URL, and each
            // stem keeps its own id.
            task.taskQueryInfo.stemList.map { stemInfo ->
                UrlObject(
                    id = stemInfo.id,
                    url = stemInfo.url
                )
            }
        } else {
            // Without stems, plus returns a new list with the reference URL appended last under
            // the task's own id.
            task.urlList.plus(
                element = UrlObject(
                    id = task.id,
                    url = task.urlReference
                )
            )
        }

        urlList.map { urlObject ->

            val extension = MimeTypeMap.getFileExtensionFromUrl(urlObject.url)

            val downloadDirectory = context.appDownloadDirectory
            // The name is built by string concatenation, so the directory string must end with a
            // separator. For example, "/d/" with id "7" and extension "mp3" gives /d/7.mp3, while
            // "/d" would give /d7.mp3, which the check below rejects.
            val destinationPath = Paths.get(
                "${downloadDirectory}${urlObject.id}.$extension"
            )
            requireInsideDirectory(destinationPath, downloadDirectory)

            async {
                downloader.downloadFile(
                    url = urlObject.url,
                    fileDestinationPath = destinationPath
                )
            }

        }.awaitAll()

    }

    /**
     * Both paths are normalized so ".." segments are resolved before comparing. The target must
     * lie strictly below the base, so the directory itself is rejected too; a violation throws
     * IllegalArgumentException from require.
     */
    private fun requireInsideDirectory(path: Path, directory: String) {
        val base = Paths.get(directory).toAbsolutePath().normalize()
        val target = path.toAbsolutePath().normalize()
        require(target.startsWith(base) && target != base) {
            "Download destination is outside the download directory"
        }
    }

}
